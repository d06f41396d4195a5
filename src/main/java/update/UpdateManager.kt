package update

import app.article.ArticleStore
import app.topics.TopicStore
import com.trinitymirror.remote.RemoteService
import com.trinitymirror.remote.model.ArticleMetadata
import com.jaltevio.shared.AppEvents
import data.ArticleUseCase
import database.DatabaseHelper
import database.Topic
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import tacos.TacoEvent
import topiclock.TopicLocker
import yb.ArticleUrlFetcher
import yb.IdentifiedArticle
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the stored teaser lists of the followed topics up to date with the backend, and applies
 * article and author changes to the store in the background.
 */
class UpdateManager(
    private val endpoints: RemoteService.Endpoints,
    private val databaseHelper: DatabaseHelper,
    private val topicStore: TopicStore,
    private val articleStore: ArticleStore,
    private val articleUseCase: ArticleUseCase,
    private val articleUrlFetcher: ArticleUrlFetcher,
    private val topicLocker: TopicLocker
) {
    /** In-flight topic updates by topic key. */
    private val updates = ConcurrentHashMap<String, Disposable>()

    private val lastUpdate = ConcurrentHashMap<String, Long>()

    /**
     * Updates the followed topics whose list is older than the refresh interval, but not the locked
     * topic (the one being read), so its list does not change under the reader.
     */
    fun refresh() {
        val now = System.currentTimeMillis()
        followedTopics()
            .filter { now - (lastUpdate[it.key] ?: 0L) >= REFRESH_INTERVAL_MS && !topicLocker.isLocked(it.key) }
            .forEach(::update)
    }

    /** Updates every followed topic now, as the reader asks (pull to refresh). */
    fun forceRefresh() {
        followedTopics().forEach(::update)
    }

    fun isUpdating(topicKey: String): Boolean = updates.containsKey(topicKey)

    /** Starts updating a stored topic right away, followed or not (a tag opened from a teaser). */
    fun subscribe(topicKey: String) {
        topicStore.queryTopic(topicKey)?.let(::update)
    }

    /** Stops a pending update of the topic. */
    fun unsubscribe(topicKey: String) {
        updates.remove(topicKey)?.dispose()
    }

    fun getArticle(articleId: String): Single<IdentifiedArticle> =
        articleUrlFetcher.fetchArticle(articleId)

    /** Fetches and stores the article; the outcome is posted on the bus (ArticleEvent or ErrorEvent). */
    fun markArticleRead(articleId: String) = articleUrlFetcher.load(articleId)

    /**
     * Drops the author topic's cached articles (the author bio dialog does this on opening); the follow state
     * is kept, the dialog shows and toggles it.
     */
    fun removeAuthor(authorId: String) {
        val topicKey = TopicStore.authorKey(authorId)
        unsubscribe(topicKey)
        inBackground { articleUseCase.remove(topicKey) }
    }

    private fun followedTopics(): List<Topic> = topicStore.getSelectedTopics().orEmpty()

    /**
     * Topics already updating are skipped. A TacoEvent tells the topic's lists when the update
     * starts (true) and ends (false).
     */
    private fun update(topic: Topic) {
        val topicKey = topic.key
        if (updates.containsKey(topicKey)) {
            return
        }
        AppEvents.bus.post(TacoEvent(topicKey, true))
        val update = endpoints.getTopicArticles(topic.restUrl)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { articles -> saveArticles(topicKey, articles) }
            .doFinally {
                updates.remove(topicKey)
                AppEvents.bus.post(TacoEvent(topicKey, false))
            }
            .subscribe({
                lastUpdate[topicKey] = System.currentTimeMillis()
                articleUseCase.remove(topicKey)
            }, { error -> Logger.error(error, "Could not update topic $topicKey") })
        if (!update.isDisposed) {
            updates[topicKey] = update
        }
    }

    /**
     * In one transaction: the topic's stored rows are marked dirty, unchanged articles are brought
     * back at their new position, new or changed ones are inserted, and the rows still dirty
     * (gone from the list, not bookmarked) are deleted.
     */
    private fun saveArticles(topicKey: String, articles: List<ArticleMetadata>) {
        val database = databaseHelper.writableDatabase
        database.beginTransaction()
        try {
            val stored = articleStore.getSubcategories(topicKey)
            stored.values.forEach { articleStore.markDirty(it.first.toString(), topicKey) }
            articles.forEachIndexed { index, article ->
                val row = stored[article.id.toString()]
                if (row != null && row.second == article.attributes.checksum) {
                    articleStore.markLive(database, row.first.toString(), index)
                } else {
                    articleStore.saveMetadata(database, article, topicKey, index, false, false)
                }
            }
            articleStore.deleteStaleArticles(database, "")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    private fun inBackground(action: () -> Unit) {
        Completable.fromAction(action)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { error -> Logger.error(error, "Update failed") })
    }

    private companion object {
        const val REFRESH_INTERVAL_MS = 5 * 60 * 1000L
    }
}
