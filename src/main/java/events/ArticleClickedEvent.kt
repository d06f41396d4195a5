package events

/** Posted when a teaser of article [articleId] is tapped in the next-articles footer. */
class ArticleClickedEvent(private val articleId: String) {
    fun articleId() = articleId

    override fun toString() = "ArticleClickedEvent($articleId)"
}
