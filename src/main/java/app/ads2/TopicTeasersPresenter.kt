/*
 * Shows one topic's stored teasers as a paged list. Each load reads the topic row and up to
 * itemsLimit articles off the main thread, optionally adds comment counts, lays them out with
 * advert placeholders, renders through DiffUtil, then re-renders each time advertLoader emits
 * filled adverts. A reload asks the repository to refresh the topic; the bus then posts TacoEvent,
 * whose end triggers a load with notify set so the new-teasers button can compare lists. onAttach
 * must run first, because it sets the lateinit notifier and adds the scroll listener that onDetach
 * removes.
 */
package app.ads2

import analytics.AnalyticsModule
import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import app.articles.ArticleRepository
import app.comments.ArticleCommentsLoader
import app.data.topics.TopicRepository
import app.scrolling.LoadMoreScrollListener
import app.sso.login.AuthService
import app.tags2.TagTopicBuilder
import app.teaser2.AdvertItem
import app.teaser2.RecyclerItem
import app.teaser2.TeaserEvent
import app.teaser2.TeaserType
import bookmarks.BookmarksRepository
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Taco
import com.jaltevio.shared.AppEvents
import config.DeviceConfig
import config.FlavorConfig
import id.RemoteConfig
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import network.NetworkChecker
import org.greenrobot.eventbus.Subscribe
import schedulers.SchedulerProvider
import tacos.TacoEvent
import teaser.viewholders.TeaserDiffCallback

/**
 * Drives a topic's teaser list: loads the stored teasers page by page, lays them out with advert
 * slots, fills the slots with adverts, reloads when the topic's stored list changes and turns
 * taps into navigation, bookmarks and tag topics.
 */
class TopicTeasersPresenter(
    private val view: TeaserView,
    private val topicKey: String,
    private val schedulerProvider: SchedulerProvider,
    private val ssoRepository: AuthService,
    private val analyticsModule: AnalyticsModule,
    private val advertLoader: AdvertLoader,
    private val tagTopicBuilder: TagTopicBuilder,
    private val connectionChecker: NetworkChecker,
    private val newTeaserNotifier: NewTeasersNotifier.NotifierRegistry,
    private val bookmarksRepository: BookmarksRepository,
    private val flavorConfig: FlavorConfig,
    private val deviceConfig: DeviceConfig,
    private val topicRepository: TopicRepository,
    private val articleRepository: ArticleRepository,
    private val remoteConfig: RemoteConfig,
    private val commentsLoader: ArticleCommentsLoader,
    private val isFirstTopic: Boolean
) {
    /**
     * Holds the event stream, bookmark, tag and scheduled-action subscriptions; only onDetach
     * clears it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds just the current load and its advert stream; each load clears it, so a stale result or
     * advert list never renders over a newer one.
     */
    private val loads = CompositeDisposable()
    /**
     * Set in onAttach; onHideView, a notifying render or onDetach before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notifier: NewTeasersNotifier
    /**
     * Lazy, so view.layoutManager is read on first use in onAttach, and the same instance is later
     * removed in onDetach.
     */
    private val loadMoreListener by lazy { LoadMoreScrollListener(view.layoutManager, ::loadMore) }
    private var topic: Taco? = null
    /**
     * Grows by one page per loadMore, and each load re-queries from the start: with a page size of
     * 20 the loads ask for 20, then 40, then 60.
     */
    private var itemsLimit = deviceConfig.pageSize()
    /**
     * True when the last load filled its limit: with 40 stored and a limit of 40 it stays true,
     * and the next loadMore (limit 60) returns 40 and clears it.
     */
    private var hasMore = false
    private var isLoading = false
    /**
     * Guards the single first load, and makes onTopicUpdate ignore a topic that has not loaded
     * yet.
     */
    private var loaded = false
    private var updateRequested = false
    /** The last load's items, advert slots unfilled: what the new-teasers button compares with. */
    private var loadedItems: List<AdvertItem> = emptyList()

    fun onAttach() {
        // One notifier per topicKey lives in the registry, so a new presenter for the same topic
        // reuses the existing one and its state.
        notifier = newTeaserNotifier.get(topicKey)
            ?: NewTeasersPresenter(schedulerProvider).also { newTeaserNotifier.register(topicKey, it) }
        notifier.bind(view)
        disposables.add(view.observeEvents().subscribe(::onEvent, Logger::error))
        view.addScrollListener(loadMoreListener)
        view.showLoadingView()
        // May start the first load at once, for the first topic or a tab already shown.
        updateLoadingFromView()
    }

    fun onDetach() {
        view.removeScrollListener(loadMoreListener)
        notifier.unbind(view)
        loads.clear()
        disposables.clear()
        // Disposes of the adverts after their subscriptions are cleared above.
        advertLoader.destroy()
    }

    fun onStartObserving() {
        // Without this registration onTopicUpdate receives no events.
        AppEvents.bus.register(this)
    }

    fun onStopObserving() {
        AppEvents.bus.unregister(this)
    }

    /** Loads the list once it is the first tab or has been shown to the user. */
    fun updateLoadingFromView() {
        if (!loaded && (isFirstTopic || view.wasUserVisibleFlag())) {
            loaded = true
            load(notify = false)
        }
    }

    /** Asks for the topic's list from the backend; the stored list is reloaded when it arrives. */
    fun onReloadRequested() {
        if (view.isReady) view.setRefreshing(true)
        // Marks the topic selected; the refreshed list comes back through onTopicUpdate, not from
        // this call.
        topicRepository.setTopicSelected(topicKey, true)
    }

    /**
     * Runs action on the main thread, whatever thread posted the bus event; errors are only
     * logged.
     */
    fun scheduleAction(action: () -> Unit) {
        disposables.add(
            Completable.fromAction(action)
                .subscribeOn(schedulerProvider.mainThread())
                .subscribe({}, Logger::error)
        )
    }

    fun onHideView() = notifier.dismiss()

    fun pauseAdverts() = advertLoader.pause()

    fun resumeAdverts() = advertLoader.resume()

    /** Posted on the bus when the topic's stored list starts (true) or stops (false) updating. */
    @Subscribe
    fun onTopicUpdate(event: TacoEvent) {
        // Events for other topics are ignored, as are events before the first load, so tabs the
        // user has not opened do not load.
        if (event.topicKey != topicKey || !loaded) return
        scheduleAction {
            if (event.isSubscribed) {
                // An empty list gets the full loading view; a list with items keeps them and shows
                // the refresh spinner.
                if (view.isReady && view.items.isEmpty()) view.showLoadingView() else view.setRefreshing(true)
            } else {
                load(notify = true)
            }
        }
    }

    private fun loadMore() {
        if (isLoading || !hasMore) return
        itemsLimit += deviceConfig.pageSize()
        load(notify = false)
    }

    /** [notify] lets the new-teasers button tell the user of teasers added at the top. */
    private fun load(notify: Boolean) {
        isLoading = true
        // Disposes of any load still running and its advert subscription before starting a new
        // one.
        loads.clear()
        loads.add(
            Single.fromCallable { topicRepository.getTaco(topicKey) ?: Taco.Builder().key(topicKey).build() }
                .flatMap { taco ->
                    topic = taco
                    articleRepository.getArticlesForTopic(topicKey, itemsLimit).flatMap(::withCommentCounts)
                        .map { articles -> RefreshResult(taco, buildItems(articles), articles.size >= itemsLimit) }
                }
                .compose(schedulerProvider.applySchedulers<RefreshResult>())
                .subscribe({ showResult(it, notify) }, ::showError)
        )
    }

    private fun withCommentCounts(articles: List<ArticleUi>): Single<List<ArticleUi>> =
        if (flavorConfig.isCommentingEnabled && remoteConfig.getBoolean(KEY_TEASER_COMMENTS)) {
            commentsLoader.loadComments(articles, flavorConfig.siteName())
        } else {
            Single.just(articles)
        }

    /** Each article takes the next teaser type of the layout; advert slots become placeholders. */
    private fun buildItems(articles: List<ArticleUi>): List<AdvertItem> {
        val spec = TeaserType.layoutForColumns(columnCount(), false)
        // Capacity hint of one extra row per four articles plus the spacing row; the list grows
        // past it if needed.
        val items = ArrayList<AdvertItem>(articles.size + articles.size / 4 + 1)
        var slot = 0
        for (article in articles) {
            // Placeholder slots use up layout positions even with ads off, so article types do not
            // shift: if slot 2 is a placeholder, the third article takes slot 3's type.
            var type = spec.typeAt(slot++)
            while (type == TeaserType.ADVERT_PLACEHOLDER) {
                if (flavorConfig.isAdsEnabled) items.add(AdvertItem.PlaceholderItem)
                type = spec.typeAt(slot++)
            }
            // The type's ordinal is stored with the article for the teaser's layout.
            items.add(AdvertItem.ArticleItem(article, true, type.ordinal))
        }
        // Spacing is added only after real rows, so an empty result stays empty and showEmpty
        // runs.
        if (items.isNotEmpty()) items.add(AdvertItem.SpacingItem)
        return items
    }

    private fun columnCount() = when {
        // Phones use 2 columns, tablets 4 in landscape and 3 in portrait.
        !deviceConfig.isTablet -> 2
        deviceConfig.isLandscape -> 4
        else -> 3
    }

    private fun showResult(result: RefreshResult, notify: Boolean) {
        // Paging state is updated before the readiness check, so loadMore stays correct even if
        // the view is gone.
        isLoading = false
        hasMore = result.hasMore
        if (!view.isReady) return
        view.setRefreshing(false)
        if (result.teaserItems.isEmpty()) {
            showEmpty()
            return
        }
        // Rendered before loadedItems is replaced, so a notifying render compares with the
        // previous load's items.
        render(result.teaserItems, notify)
        loadedItems = result.teaserItems
        view.showRecyclerView()
        if (flavorConfig.isAdsEnabled) {
            // Added to loads so the next load cancels it; each emission re-renders without
            // notifying.
            loads.add(
                advertLoader.observeAdverts(result)
                    .observeOn(schedulerProvider.mainThread())
                    .subscribe({ if (view.isReady) render(it.teaserItems, false) }, Logger::error)
            )
        }
    }

    /** With nothing stored, the list waits for the topic's update, or shows why it cannot come. */
    private fun showEmpty() {
        when {
            // While the topic is updating, the loading view stays until the update's TacoEvent
            // triggers a load.
            topicRepository.isTopicUpdating(topicKey) -> view.showLoadingView()
            !connectionChecker.isConnected() -> view.showNoNetworkView()
            // Asked once: a topic that stays empty after its update shows the error view.
            updateRequested -> view.showUnknownErrorView()
            else -> {
                updateRequested = true
                view.showLoadingView()
                topicRepository.setTopicSelected(topicKey, true)
            }
        }
    }

    private fun render(items: List<AdvertItem>, notify: Boolean) {
        // The diff is computed against a copy of the current items, because setRecyclerItems
        // replaces them next.
        val diff = DiffUtil.calculateDiff(TeaserDiffCallback(ArrayList(view.items), items, view.teaserAdapterDelegate))
        view.setRecyclerItems(items)
        view.applyDiff(diff)
        // Filled advert slots always count as changed, so the button compares the unfilled lists.
        if (notify) notifier.load(ListState(DiffUtil.calculateDiff(TeaserDiffCallback(loadedItems, items, view.teaserAdapterDelegate)), items))
    }

    private fun showError(error: Throwable) {
        Logger.error(error)
        isLoading = false
        if (!view.isReady) return
        view.setRefreshing(false)
        when {
            // A list with items keeps them and shows a loading error; only an empty list switches
            // to a full-screen view.
            view.items.isNotEmpty() -> view.showLoadingError()
            !connectionChecker.isConnected() -> view.showNoNetworkView()
            else -> view.showUnknownErrorView()
        }
    }

    private fun onEvent(event: TeaserEvent) {
        val article = event.article
        val clicked = event.item
        when (clicked) {
            is RecyclerItem.Teaser -> {
                analyticsModule.tracker.trackArticleClicked(article.articleId)
                // The topic name is empty until a load has set topic.
                view.onItemAction(clicked.view, event.position, topicKey, topic?.name.orEmpty())
            }
            is RecyclerItem.Comment -> view.onLinkClicked(clicked.view, article.articleId)
            is RecyclerItem.Bookmark -> toggleBookmark(event)
            is RecyclerItem.Tag -> openTag(event)
        }
    }

    /** Signed out, the user is asked to sign in first. */
    private fun toggleBookmark(event: TeaserEvent) {
        if (!ssoRepository.isLoggedIn()) {
            view.showSsoScreen(object : AnalyticsModule.SsoAnalytics {}, event)
            return
        }
        val article = event.article
        // The new state is the inverse of the article's current one.
        val bookmark = !article.isBookmarked
        val ids = listOf(article.articleId)
        val change = if (bookmark) bookmarksRepository.addBookmarks(ids) else bookmarksRepository.removeBookmarks(ids)
        disposables.add(
            change.compose(schedulerProvider.completableSchedulers())
                .subscribe({
                    // The article and analytics change only after the repository succeeds, even if
                    // the view is gone; the row updates only if the view is ready.
                    article.isBookmarked = bookmark
                    if (bookmark) {
                        analyticsModule.getBookmarksTracker().bookmarkArticle(article.articleId)
                    } else {
                        analyticsModule.getBookmarksTracker().unbookmarkArticle(article.articleId)
                    }
                    if (!view.isReady) return@subscribe
                    // Updates the tapped row with a partial-change payload carrying the new state
                    // instead of rebinding the whole teaser.
                    view.updateItem(event.item.position, Bundle().apply { putBoolean(PAYLOAD_BOOKMARKED, bookmark) })
                    view.showBookmarkMessage(bookmark)
                }, {
                    Logger.error(it)
                    if (view.isReady) view.showLoadingError()
                })
        )
    }

    /** The article's first tag is stored as a topic, then opened. */
    private fun openTag(event: TeaserEvent) {
        // An article without tags ignores the tap.
        val tag = event.article.tags.firstOrNull() ?: return
        analyticsModule.tracker.trackTagTap(event.article.articleId, tag.name)
        disposables.add(
            tagTopicBuilder.saveTagTopic(tag)
                .compose(schedulerProvider.completableSchedulers())
                .subscribe({ if (view.isReady) view.onTagClicked(event.item.view, tag) }, ::showError)
        )
    }

    /** A load of the topic: its row, its teaser rows, and whether more teasers are stored. */
    class RefreshResult(val taco: Taco?, val teaserItems: List<AdvertItem>, val hasMore: Boolean) {
        companion object {
            /**
             * Keeps the topic and hasMore of result and swaps in teaserItems.
             */
            fun withTeaserItems(result: RefreshResult, teaserItems: List<AdvertItem>) =
                RefreshResult(result.taco, teaserItems, result.hasMore)
        }
    }

    private companion object {
        const val KEY_TEASER_COMMENTS = "enable_teaser_comments"
        // The key TeaserCardViewHolder reads the bookmark state from.
        const val PAYLOAD_BOOKMARKED = "payload_is_read"
    }
}
