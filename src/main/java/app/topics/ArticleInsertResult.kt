package app.topics

/** The row an insert wrote: its [id], and [prefixedId], the id with its table's prefix (e.g. "ARTICLE_12"). */
class ArticleInsertResult(@JvmField val id: Long, private val prefix: String) {
    val prefixedId: String
        get() = prefix + id
}
