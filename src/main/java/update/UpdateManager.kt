package update

import app.article.ArticleStore
import app.topics.TopicStore
import com.trinitymirror.remote.RemoteService
import com.trinitymirror.remote.model.ArticleMetadata
import com.jaltevio.shared.AppEvents
import data.ArticleUseCase
import database.DatabaseHelper
import database.Topic
import app.topics.ArticleInsertResult
import com.jaltevio.news.data.jobs.ArticleContentWorker
import io.reactivex.Completable
import io.reactivex.Observable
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
    private val topicLocker: TopicLocker,
    private val responseStore: db.AnalyticsTracker,
    private val workEnqueuer: com.jaltevio.news.data.jobs.WorkEnqueuer
) {
    /** In-flight topic updates by topic key. */
    private val updates = ConcurrentHashMap<String, Disposable>()

    private val lastUpdate = ConcurrentHashMap<String, Long>()

    /** Updates the followed topics whose list is older than the refresh interval. */
    fun refresh() {
        val now = System.currentTimeMillis()
        followedTopics()
            .filter { now - (lastUpdate[it.key] ?: 0L) >= REFRESH_INTERVAL_MS }
            .forEach(::update)
    }

    /** Updates every followed topic now. */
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
        articleUrlFetcher.fetchArticleWithFallback(articleId)

    /** Fetches and stores the article; the outcome is posted on the bus (ArticleEvent or ErrorEvent). */
    fun markArticleRead(articleId: String) = articleUrlFetcher.load(articleId)

    /** Unfollows the author's topic and drops its cached articles. */
    fun removeAuthor(authorId: String) {
        val topicKey = TopicStore.authorKey(authorId)
        unsubscribe(topicKey)
        inBackground {
            topicStore.setUserSelection(topicKey, false)
            articleUseCase.remove(topicKey)
        }
    }

    private fun followedTopics(): List<Topic> = topicStore.getSelectedTopics().orEmpty()

    /**
     * The locked topic (open in the article pager) and topics already updating are skipped. A
     * TacoEvent tells the topic's lists when the update starts (true) and ends (false).
     */
    private fun update(topic: Topic) {
        val topicKey = topic.key
        if (topicLocker.isLocked(topicKey) || updates.containsKey(topicKey)) {
            return
        }
        AppEvents.bus.post(TacoEvent(topicKey, true))
        val update = endpoints.getTopicArticles(topic.restUrl)
            .subscribeOn(Schedulers.io())
            .map { articles -> saveArticles(topicKey, articles) }
            .doFinally {
                updates.remove(topicKey)
                AppEvents.bus.post(TacoEvent(topicKey, false))
            }
            .subscribe({ saved ->
                lastUpdate[topicKey] = System.currentTimeMillis()
                articleUseCase.remove(topicKey)
                fetchBodies(topicKey, saved)
            }, { error -> Logger.error(error, "Could not update topic $topicKey") })
        if (!update.isDisposed) {
            updates[topicKey] = update
        }
    }

    /**
     * In one transaction: the topic's stored rows are marked dirty, unchanged articles are brought
     * back at their new position, new or changed ones are inserted, and the rows still dirty
     * (gone from the list, not bookmarked) are deleted. Returns the rows inserted.
     */
    private fun saveArticles(topicKey: String, articles: List<ArticleMetadata>): List<Pair<ArticleInsertResult, ArticleMetadata>> {
        val database = databaseHelper.writableDatabase
        val saved = mutableListOf<Pair<ArticleInsertResult, ArticleMetadata>>()
        database.beginTransaction()
        try {
            val stored = articleStore.getSubcategories(topicKey)
            stored.values.forEach { articleStore.updateField(it.first.toString(), topicKey) }
            articles.forEachIndexed { index, article ->
                val row = stored[article.id.toString()]
                if (row != null && row.second == article.attributes.checksum) {
                    articleStore.updateArticle(database, row.first.toString(), index)
                } else {
                    saved += articleStore.saveMetadata(database, article, topicKey, index, false, false) to article
                }
            }
            articleStore.deleteArticle(database, "")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return saved
    }

    /**
     * The bodies of the rows just inserted are fetched one after another; each response is stored
     * under its row's prefixed id and its save queued, as ArticleSaveJob expects (the article
     * screen runs it at once when opened first). A failed fetch leaves that article to the web view.
     */
    private fun fetchBodies(topicKey: String, saved: List<Pair<ArticleInsertResult, ArticleMetadata>>) {
        Observable.fromIterable(saved)
            .concatMapCompletable { (row, article) ->
                endpoints.getArticle(article.links.url).firstOrError()
                    .doOnSuccess { response ->
                        responseStore.save(databaseHelper.writableDatabase, response, row.prefixedId)
                        workEnqueuer.enqueue(ArticleContentWorker.createWorkRequest(topicKey, article.id.toString(), row, false))
                    }
                    .ignoreElement()
                    .doOnError { Logger.warn("Body of %s not fetched: %s", article.id, it.message) }
                    .onErrorComplete()
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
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
