package app.topics

/**
 * A stored article row's keys and flags: row id ([id], null before insert), topic, article id, read ([isCms]) and
 * bookmarked ([isUi]).
 */
class ArticleEntry(
    val id: String?,
    val topicKey: String,
    val articleId: String,
    val isCms: Boolean,
    val isUi: Boolean
) {
    val parentId: String get() = topicKey
}
