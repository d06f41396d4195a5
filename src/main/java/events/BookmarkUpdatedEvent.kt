package events

/** Posted when bookmarks change; listeners act on the [type] they handle. */
data class BookmarkUpdatedEvent(val type: Int)
