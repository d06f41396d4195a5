package app.bookmarks

/** What the user did on the bookmarks screen. Positions index its list. */
sealed class BookmarksEvent {
    data class TeaserClicked(val position: Int) : BookmarksEvent()
    data class BookmarkClicked(val position: Int) : BookmarksEvent()
    data class CommentClicked(val position: Int) : BookmarksEvent()
    data class TagClicked(val position: Int) : BookmarksEvent()
    object UndoClicked : BookmarksEvent()
    object LoginClicked : BookmarksEvent()

    /** Bookmarks were changed elsewhere. */
    object Refreshed : BookmarksEvent()
}
