/*
 * Implements ArticleRepository by sending each call to one collaborator: the update manager for
 * single articles and per-article read marks, the topic use case for per-topic lists, the content
 * use case for article contents, and the store and DAO helpers for stored articles, child contents
 * and gallery types. Blocking helper calls are wrapped in Single.fromCallable or
 * Completable.fromAction so they run at subscription, on the caller's scheduler. Instagram
 * processing drops the cached contents for its key after success, and marking read everywhere
 * updates the stored flag, the in-memory topic lists and the event bus in that order.
 */
package app.articles

import android.util.Pair
import articleevents.ArticleReadEvent
import articlekey.ArticleKey
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.PhotoGalleryContentType
import com.jaltevio.shared.AppEvents
import yb.IdentifiedArticle
import app.topics.ContentDao
import app.topics.GalleryDao
import data.ArticleUseCase
import data.ContentUseCase
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import app.article.ArticleStore
import tacos.TacoEvent
import update.UpdateManager
import yb.InstagramSaver

class ArticleRepositoryImpl(
        private val updateManager: UpdateManager,
        private val tacoArticlesDataStore: ArticleUseCase,
        private val articleContentDataStore: ContentUseCase,
        val articleHelper: ArticleStore,
        val contentTypeHelper: ContentDao,
        val photoGalleryContentTypeHelper: GalleryDao,
        private val instagramProcessor: InstagramSaver
) : ArticleRepository {

    /**
     * Returns every article articleHelper.getAll yields, read when the Single is subscribed rather
     * than when this method is called.
     */
    override fun getPodcastArticles(): Single<List<ArticleUi>> {
        return Single.fromCallable {
            articleHelper.getAll()
        }
    }

    override fun getArticle(articleId: String): Single<IdentifiedArticle> = updateManager.getArticle(articleId)

    override fun getTopicArticles(topicKey: String): Single<List<ArticleUi>> = tacoArticlesDataStore.getObjectObservable(topicKey)

    override fun getArticlesForTopic(topicKey: String, count: Int): Single<List<ArticleUi>> {
        return Single.fromCallable {
            articleHelper.getArticles(topicKey, count)
        }
    }

    override fun getArticlesByIds(articlesIds: List<String>): Pair<List<ArticleUi>, List<String>> = articleHelper.partitionArticles(articlesIds)

    override fun getAllTopicArticles(): Map<String, List<ArticleUi>> = tacoArticlesDataStore.asMap()

    override fun getArticleContents(key: ArticleKey): Single<List<Content>> = articleContentDataStore.getObjectObservable(key)

    override fun getChildContents(key: ArticleKey, parentId: String): Single<List<Content>> = Single.fromCallable {
        contentTypeHelper.getChildContents(key.articleId, key.topicKey, parentId)
    }

    /**
     * The content entry for this key is removed only after processing succeeds; an error leaves it
     * in place.
     */
    override fun getInstagramContent(key: ArticleKey, instagramId: String): Single<String> {
        return instagramProcessor
                .process(key.topicKey, key.articleId, instagramId)
                .doOnSuccess { invalidate(key) }
    }

    override fun getPhotoGalleryContentType(contentTableId: String): Single<PhotoGalleryContentType> = Single.fromCallable {
        photoGalleryContentTypeHelper.getPhotoGalleryContentType(contentTableId)
    }

    override fun getArticleCount(): Int = articleHelper.countArticles().toInt()

    override fun clear() = articleHelper.clearAll()

    override fun removeTopic(topicKey: String) = tacoArticlesDataStore.remove(topicKey)

    /**
     * Only posts a TacoEvent on the shared bus; nothing here writes the subscription itself.
     */
    override fun setTopicSubscribed(topicKey: String, subscribed: Boolean) {
        AppEvents
                .bus()
                .post(TacoEvent(topicKey, subscribed))
    }

    override fun setArticlesBookmarked(articleIds: List<String>, isBookmarked: Boolean): Completable = Completable.fromAction {
        articleHelper.setBookmarked(articleIds, isBookmarked)
    }

    override fun findArticle(articleId: String, articleOwnerUrl: String): ArticleUi? = articleHelper.getArticle(articleId, articleOwnerUrl)

    override fun markArticleRead(articleId: String) = updateManager.markArticleRead(articleId)

    /**
     * concatArray runs the three steps one after another: the stored read flag, then the isRead
     * flag on matching in-memory articles, then the ArticleReadEvent. If an earlier step fails,
     * the later ones are skipped, so the event is posted only when both updates succeeded. The
     * topic map is read when flattenAllArticles is called here, not at subscription, so lists
     * added in between are not marked.
     */
    override fun markArticleReadEverywhere(articleId: String): Completable {
        val markHelperCompletable = Completable.fromAction {
            articleHelper.setRead(articleId, true)
        }
        val markStoreCompletable =
                flattenAllArticles()
                        .filter { a -> a.id == articleId }
                        .doOnNext { a -> a.isRead = true }
                        .ignoreElements()
        val publishFeedEventCompletable = Completable.fromAction {
            AppEvents
                    .bus()
                    .post(ArticleReadEvent(articleId))
        }
        return Completable.concatArray(markHelperCompletable, markStoreCompletable, publishFeedEventCompletable)
    }

    /**
     * Emits each article once per topic list it appears in, so an article shared by two topics is
     * visited, and marked, twice.
     */
    private fun flattenAllArticles(): Observable<ArticleUi> = Observable
            .fromIterable(getAllTopicArticles().values)
            .flatMap { list -> Observable.fromIterable<ArticleUi>(list) }

    fun invalidate(topicArticleKey: ArticleKey) {
        articleContentDataStore.remove(topicArticleKey)
    }
}
