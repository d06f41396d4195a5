package app.topics

/**
 * A stored article row's keys and flags: row id ([id], null before insert), topic, article id, read ([isRead]) and
 * bookmarked ([isBookmarked]).
 */
class ArticleEntry(
    val id: String?,
    val topicKey: String,
    val articleId: String,
    val isRead: Boolean,
    val isBookmarked: Boolean
) {
    val parentId: String get() = topicKey
}
