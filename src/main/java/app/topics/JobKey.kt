package app.topics

/** Names the sync job of a stored row: [tag] is the row [id] with its table's prefix (e.g. "ARTICLE_12"). */
class JobKey(val id: Long, prefix: String) {
    val tag: String = prefix + id
}
