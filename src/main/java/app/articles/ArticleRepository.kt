package app.articles

import android.util.Pair
import articlekey.ArticleKey
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.PhotoGalleryContentType
import yb.IdentifiedArticle
import io.reactivex.Completable
import io.reactivex.c0_2

/**
 * Article access keyed by article id, topic key or ArticleKey.
 */
interface ArticleRepository {

    fun getPodcastArticles(): c0_2<List<ArticleUi>>

    fun getArticle(articleId: String): c0_2<IdentifiedArticle>

    fun getTopicArticles(topicKey: String): c0_2<List<ArticleUi>>

    fun getArticlesForTopic(topicKey: String, count: Int): c0_2<List<ArticleUi>>

    /**
     * This call and the others with plain return types answer directly, not through an observable.
     */
    fun getArticlesByIds(articlesIds: List<String>): Pair<List<ArticleUi>, List<String>>

    fun getAllTopicArticles(): Map<String, List<ArticleUi>>

    fun getArticleContents(key: ArticleKey): c0_2<List<Content>>

    fun getChildContents(key: ArticleKey, parentId: String): c0_2<List<Content>>

    fun getInstagramContent(key: ArticleKey, instagramId: String): c0_2<String>

    fun getPhotoGalleryContentType(contentTableId: String): c0_2<PhotoGalleryContentType>

    fun getArticleCount(): Int

    fun clear()

    fun removeTopic(topicKey: String)

    fun setTopicSubscribed(topicKey: String, subscribed: Boolean)

    fun setArticlesBookmarked(articleIds: List<String>, isBookmarked: Boolean): Completable

    /**
     * Returns null when no article matches both the id and the owner URL.
     */
    fun findArticle(articleId: String, articleOwnerUrl: String): ArticleUi?

    fun markArticleRead(articleId: String)

    /**
     * Work is deferred into a Completable; nothing happens until it is subscribed.
     */
    fun markArticleReadEverywhere(articleId: String): Completable

}
