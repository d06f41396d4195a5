package contract

import app.teaser2.AdvertItem

/**
 * The bookmarks screen's store: [Intent]s and the bootstrap [Action] go to the executor, which posts
 * [Partial]s (each becomes the store's [State]) and [Event]s. The fragment is shown a [BookmarksState]
 * made from the [State], and performs the [BookmarksSideEffect]s made from the events.
 */
object BookmarksContract {

    sealed class Intent {
        /** Loads the bookmarks when signed in, otherwise shows the signed-out state. */
        object Refresh : Intent()

        /** Loads the bookmarks without the sign-in check. */
        object Reload : Intent()

        /** A tap on the teaser at [index]: its tag topic when tag taps are on, otherwise the article. */
        data class OpenArticle(val index: Int) : Intent()

        data class ArticleClicked(val index: Int) : Intent()

        data class TagSelected(val tagId: Int) : Intent()

        /** Reloads once the next sign-in succeeds. */
        object SubscribeUserChanges : Intent()

        data class RemoveBookmark(val index: Int) : Intent()

        /** Bookmarks the most recently removed article again. */
        object UndoRemove : Intent()
    }

    sealed class Action {
        object Refresh : Action()
    }

    sealed class Partial {
        object NotSignedIn : Partial()
        object Loading : Partial()
        object Empty : Partial()
        data class Loaded(val items: List<AdvertItem>) : Partial()
        data class Failed(val error: Throwable) : Partial()
    }

    sealed class State {
        object NotSignedIn : State()
        object Loading : State()
        object Empty : State()
        data class Loaded(val items: List<AdvertItem>) : State()
        data class Failed(val error: Throwable) : State()
    }

    sealed class Event {
        data class TagSelected(val tagId: Int) : Event()

        /** The list was reloaded after a removal. */
        object Refreshed : Event()

        data class OpeningArticle(val index: Int) : Event()

        data class TopicSelected(val topicKey: String, val topicName: String) : Event()
    }

    /** What the fragment shows. LoggedEmpty is the signed-in user's empty list. */
    sealed class BookmarksState {
        object NotLoggedIn : BookmarksState()
        object Loading : BookmarksState()
        object LoggedEmpty : BookmarksState()
        data class Logged(val items: List<AdvertItem>) : BookmarksState()
        data class Error(val error: Throwable) : BookmarksState()
    }

    /** Positions index the fragment's list. */
    sealed class BookmarksSideEffect {
        data class OpenArticle(val position: Int) : BookmarksSideEffect()
        data class OpenComments(val position: Int) : BookmarksSideEffect()
        data class OpenLink(val url: String, val title: String?) : BookmarksSideEffect()
        object ShowUndo : BookmarksSideEffect()
    }
}
