package articleevents

/** Posted when article [articleId] has been marked read. */
data class ArticleReadEvent(val articleId: String)
