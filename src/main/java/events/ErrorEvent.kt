package events

/** Posted when fetching the article [articleId] failed. */
data class ErrorEvent(val articleId: String, val throwable: Throwable)
