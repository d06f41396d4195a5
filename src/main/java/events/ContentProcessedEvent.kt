package events

/**
 * Posted when the body of article [articleId] has been processed into the database; [isError] is
 * true when the article was skipped.
 */
data class ContentProcessedEvent(val articleId: String, val isError: Boolean)
