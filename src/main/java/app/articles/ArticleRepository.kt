/*
 * Declares the article data operations callers go through: podcast, topic and single-article
 * lookups, article contents, bookmark and read state, and topic subscription. Methods returning
 * Single or Completable hand back RxJava work for the caller to subscribe to, while the rest
 * return their result directly on the calling thread.
 */
package app.articles

import android.util.Pair
import articlekey.ArticleKey
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.PhotoGalleryContentType
import yb.IdentifiedArticle
import io.reactivex.Completable
import io.reactivex.Single
interface ArticleRepository {

    fun getPodcastArticles(): Single<List<ArticleUi>>

    fun getArticle(articleId: String): Single<IdentifiedArticle>

    fun getTopicArticles(topicKey: String): Single<List<ArticleUi>>

    fun getArticlesForTopic(topicKey: String, count: Int): Single<List<ArticleUi>>

    /**
     * Returns a Pair of two lists rather than one, so callers must read both parts; it answers
     * synchronously, unlike the Single-returning lookups.
     */
    fun getArticlesByIds(articlesIds: List<String>): Pair<List<ArticleUi>, List<String>>

    fun getAllTopicArticles(): Map<String, List<ArticleUi>>

    fun getArticleContents(key: ArticleKey): Single<List<Content>>

    fun getChildContents(key: ArticleKey, parentId: String): Single<List<Content>>

    fun getInstagramContent(key: ArticleKey, instagramId: String): Single<String>

    fun getPhotoGalleryContentType(contentTableId: String): Single<PhotoGalleryContentType>

    fun getArticleCount(): Int

    fun clear()

    fun removeTopic(topicKey: String)

    fun setTopicSubscribed(topicKey: String, subscribed: Boolean)

    fun setArticlesBookmarked(articleIds: List<String>, isBookmarked: Boolean): Completable

    fun findArticle(articleId: String, articleOwnerUrl: String): ArticleUi?

    fun markArticleRead(articleId: String)

    fun markArticleReadEverywhere(articleId: String): Completable

}
