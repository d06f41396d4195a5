/*
 * Turns bookmark screen intents and actions into state partials and one-off events. Refresh checks
 * sign-in, then loadBookmarks streams the repository's articles on ioContext, wraps them as
 * article items and posts Loading, Empty, Loaded or Failed on the executor scope. Clicks read the
 * Loaded state by index, dispatch their event first and then run tracking or tag saving on
 * ioContext. Removal and undo share removedArticleIds and pendingRemovals: a successful removal
 * records its id with a 3 s expiry job, and undo takes the newest id, cancels that job and re-adds
 * the bookmark.
 */
package bookmarks.store

import analytics.AnalyticsModule
import config.DeviceConfig
import id.RemoteConfig
import app.sso.SsoResult
import callback.LoginCallback
import app.sso.login.AuthService
import app.teaser2.AdvertItem
import app.teaser2.TeaserType
import app.tags2.TagTopicBuilder
import app.topics.TopicStore
import model.UserInfo
import logging.Logger
import app.mvi.BaseExecutor
import bookmarks.BookmarksRepository
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Tag
import contract.BookmarksContract
import io.reactivex.Completable
import io.reactivex.CompletableSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import java.util.LinkedList

class BookmarksExecutor(
    private val deviceConfig: DeviceConfig,
    private val bookmarksRepository: BookmarksRepository,
    private val ssoRepository: AuthService,
    private val analyticsModule: AnalyticsModule,
    private val remoteConfig: RemoteConfig,
    private val tapTagProcessor: TagTopicBuilder,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : BaseExecutor<BookmarksContract.Intent, BookmarksContract.Action, BookmarksContract.State, BookmarksContract.Partial, BookmarksContract.Event>(
    mainContext = mainContext
) {

    /**
     * Computed once on first use from the device flags, then reused for every item wrapped
     * afterwards.
     */
    private val layoutIndex by lazy { TeaserType.forLayoutFlags(deviceConfig.isLandscape, deviceConfig.isTablet).ordinal }
    /**
     * Kept in removal order, so the last element is the most recent removal, which undo restores.
     */
    private val removedArticleIds = LinkedList<String>()
    /**
     * Maps an article id to the job that ends its undo window; the job edits this map only on
     * mainContext.
     */
    private val pendingRemovals = mutableMapOf<String, Job>()
    private var loadJob: Job? = null

    /**
     * Refresh is the only action and takes the same path as the Refresh intent.
     */
    override fun handleAction(action: BookmarksContract.Action, getState: () -> BookmarksContract.State) {
        when (action) {
            is BookmarksContract.Action.Refresh -> refreshIfSignedIn()
        }
    }

    /**
     * When signed out, the repository is not queried at all.
     */
    private fun refreshIfSignedIn() {
        if (ssoRepository.isLoggedIn())
            loadBookmarks()
        else
            postState(BookmarksContract.Partial.NotSignedIn)
    }

    override fun handleIntent(intent: BookmarksContract.Intent, getState: () -> BookmarksContract.State) {
        when (intent) {
            BookmarksContract.Intent.Refresh -> refreshIfSignedIn()
            is BookmarksContract.Intent.OpenArticle -> openTopicOrArticle(getState, intent.index)
            is BookmarksContract.Intent.ArticleClicked -> onArticleClicked(getState, intent.index)
            BookmarksContract.Intent.Reload -> loadBookmarks()
            is BookmarksContract.Intent.TagSelected -> dispatchEvent(BookmarksContract.Event.TagSelected(intent.tagId))
            is BookmarksContract.Intent.SubscribeUserChanges -> subscribeToUserChanges()
            is BookmarksContract.Intent.RemoveBookmark -> removeBookmark(getState, intent.index)
            BookmarksContract.Intent.UndoRemove -> undoRemoveBookmark()
        }
    }

    /**
     * Throws ClassCastException if the state is not Loaded or the item is not an ArticleItem, and
     * IndexOutOfBoundsException for a bad index; callers run it before launching, so it throws
     * straight out of handleIntent.
     */
    private fun getArticleAt(getState: () -> BookmarksContract.State, index: Int): ArticleUi {
        return ((getState() as BookmarksContract.State.Loaded).items[index] as AdvertItem.ArticleItem).article
    }

    private fun isTapTagTeasersEnabled() = remoteConfig.getBoolean("enable_tap_tag_teasers")

    /**
     * Only removeBookmark passes true, so the Refreshed event follows a removal but not a plain
     * load or an undo.
     */
    private fun loadBookmarks(notifyRefreshed: Boolean = false) {
        postState(BookmarksContract.Partial.Loading)

        // A new load replaces the one before it, so an earlier, slower load can't post after it.
        loadJob?.cancel()
        loadJob = bookmarksRepository.getBookmarkedArticles()
            .map { articles -> articles.map { AdvertItem.ArticleItem(it, showDate = false, layoutIndex = layoutIndex) } }
            .doOnNext { trackBookmarkCount(it) }
            .asFlow()
            .flowOn(ioContext)
            .onEach { items ->
                if (items.isEmpty())
                    postState(BookmarksContract.Partial.Empty)
                else
                    postState(BookmarksContract.Partial.Loaded(items))

                // Fires on every emission of the stream, not just the first, while the flag is
                // set.
                if (notifyRefreshed)
                    dispatchEvent(BookmarksContract.Event.Refreshed)
            }
            .catch {
                // A failure ends this collection, so no further updates arrive until another load
                // starts.
                postState(BookmarksContract.Partial.Failed(it))
            }
            .launchIn(scope)
    }

    private fun subscribeToUserChanges() {
        try {
            // Only a successful login result reloads; failed results are ignored, and a failure to
            // register the callback is logged, not rethrown.
            ssoRepository.setSocialCallback(object : LoginCallback {
                override fun onResult(userInfo: SsoResult<UserInfo>) {
                    if (userInfo.isSuccess) loadBookmarks()
                }
            })
        } catch (ex: Exception) {
            Logger.error(ex)
        }
    }

    private fun onArticleClicked(getState: () -> BookmarksContract.State, index: Int) {
        val articleId = getArticleAt(getState, index).id
        // The event goes out before tracking, so opening the article doesn't wait on the IO work.
        scope.launch {
            dispatchEvent(BookmarksContract.Event.OpeningArticle(index))
            withContext(ioContext) { analyticsModule.getTracker().trackArticleClicked(articleId) }
        }
    }

    private fun openTopicOrArticle(getState: () -> BookmarksContract.State, index: Int) {
        val article = getArticleAt(getState, index)
        if (isTapTagTeasersEnabled()) {
            // Throws NoSuchElementException when the article has no tags.
            val tag = article.tags.first()
            scope.launch {
                val topicKey = TopicStore.tagKey(tag.id)
                dispatchEvent(BookmarksContract.Event.TopicSelected(topicKey, tag.name))
                withContext(ioContext) {
                    // andThen runs the tag-tap tracking only after the topic save completes; if
                    // the save fails, await throws inside this coroutine and the tap is not
                    // tracked.
                    tapTagProcessor.saveTagTopic(tag)
                        .andThen(createTagTapCompletable(article, tag))
                        .await()
                }
            }
        } else {
            scope.launch {
                dispatchEvent(BookmarksContract.Event.OpeningArticle(index))
                withContext(ioContext) {
                    trackArticleOpenedInSection(article.id, article.section)
                }
            }
        }
    }

    private fun createTagTapCompletable(article: ArticleUi, tag: Tag): CompletableSource =
        Completable.fromAction {
            analyticsModule.getTracker().trackTagTap(article.id, tag.name)
        }

    private fun trackBookmarkCount(items: List<AdvertItem>) {
        // Placeholders are left out of the count, e.g. three articles and one placeholder report
        // 3.
        analyticsModule.getTracker().trackBookmarkCount(
            items
                .filter { it != AdvertItem.PlaceholderItem }
                .size
        )
    }

    private fun trackTagSelected(tagId: String) = analyticsModule.getTracker().trackTagSelected(tagId)

    private fun trackArticleOpenedInSection(articleId: String, section: String) =
        analyticsModule.getTracker().trackArticleOpenedInSection(articleId, section)

    private fun removeBookmark(getState: () -> BookmarksContract.State, index: Int) {
        val articleId = getArticleAt(getState, index).id
        scope.launch {
            withContext(ioContext) {
                // If the removal fails, await throws and nothing below runs, so the id is never
                // offered for undo.
                bookmarksRepository
                    .removeBookmarks(listOf(articleId))
                    .andThen(Completable.fromAction { trackBookmarkRemoved(articleId) })
                    .await()
            }

            removedArticleIds.add(articleId)
            // Reloads with the Refreshed event so the screen can react to the removal.
            loadBookmarks(true)

            // The removal stays undoable until this job forgets it after 3 s
            pendingRemovals[articleId] = scope.launch(ioContext) {
                // The undo window is 3000 ms; the list and map are then edited on mainContext, the
                // same context the rest of the executor uses.
                delay(3000)
                if (isActive) withContext(mainContext) {
                    removedArticleIds.remove(articleId)
                    pendingRemovals.remove(articleId)
                }
            }
        }
    }

    private fun trackBookmarkRemoved(articleId: String) = analyticsModule.getTracker().trackBookmarkRemoved(articleId)

    private fun undoRemoveBookmark() {
        // LinkedList.last throws NoSuchElementException when the list is empty, e.g. an undo after
        // every window has expired.
        val articleId = removedArticleIds.last

        removedArticleIds.remove(articleId)
        // Cancelling stops the expiry job, so it won't later remove this id a second time.
        pendingRemovals[articleId]?.cancel()

        scope.launch {
            withContext(ioContext) {
                bookmarksRepository
                    .addBookmarks(listOf(articleId))
                    .andThen(Completable.fromAction { analyticsModule.getBookmarksTracker().bookmarkArticle(articleId) })
                    .await()
            }

            // Reloads without the Refreshed event, since notifyRefreshed defaults to false.
            loadBookmarks()
        }
    }
}
