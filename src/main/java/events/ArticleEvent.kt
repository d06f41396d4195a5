package events

import com.jaltevio.model.ArticleUi
import yb.IdentifiedArticle

/**
 * Posted for an article: with the article once it has been fetched and stored, or without one
 * ([forArticle]) when an article screen reports a page view of it.
 */
class ArticleEvent(val articleId: String, val article: ArticleUi?) {

    constructor(fetched: IdentifiedArticle) : this(fetched.articleId, fetched.articleUi)

    override fun toString() = "ArticleEvent(articleId=$articleId, fetched=${article != null})"

    companion object {
        fun forArticle(articleId: String) = ArticleEvent(articleId, null)
    }
}
