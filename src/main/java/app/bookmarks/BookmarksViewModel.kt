/*
 * Keeps the bookmarks screen's state across fragment instances and passes work between the
 * fragment and a BookmarksExecutor. The executor reports two kinds of output. Results arrive as
 * Partial values, which are mapped to State and pushed into a replaying subject. One-off Events
 * become side effects or topic navigation. While the fragment's view is started, its events come
 * in as intents, and it receives every state as a view state, along with each side effect. Sign-in
 * and navigation need the bound fragment, so they do nothing while no fragment is bound.
 */
package app.bookmarks

import androidx.lifecycle.ViewModel
import app.lifecycle.LifecycleMode
import app.lifecycle.Startable
import app.lifecycle.bind
import app.sso.login.AuthService
import app.topics.TopicStore
import bookmarks.store.BookmarksExecutor
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import contract.BookmarksContract.Action
import contract.BookmarksContract.BookmarksSideEffect
import contract.BookmarksContract.BookmarksState
import contract.BookmarksContract.Event
import contract.BookmarksContract.Intent
import contract.BookmarksContract.Partial
import contract.BookmarksContract.State
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import sso.SsoEvent
import store.StoreExecutor

/**
 * The bookmarks store: holds the [executor]'s state, starts the first load, turns the fragment's
 * events into intents and the executor's events into side effects. The fragment is bound between its
 * view's start and stop.
 */
class BookmarksViewModel(
    private val executor: BookmarksExecutor,
    private val authService: AuthService
) : ViewModel() {

    /**
     * Starts as Loading, so the executor's state getter never reads null. It also replays the
     * latest state, so a fragment that binds again renders at once.
     */
    private val states = BehaviorSubject.createDefault<State>(State.Loading)
    /**
     * Does not replay, so a side effect sent while no fragment is bound is lost.
     */
    private val sideEffects = PublishSubject.create<BookmarksSideEffect>()

    /** The bound fragment, while its view is started. */
    private var view: BookmarksFragment? = null

    init {
        // Subscribing before the Refresh dispatch below gives the executor somewhere to send that
        // first load's results.
        executor.subscribe(object : StoreExecutor.Callbacks<State, Partial, Event> {
            override val state: State
                get() = states.value!!

            // Each result replaces the whole state; for example, Partial.Loaded(items) becomes
            // State.Loaded(items).
            override fun onResult(result: Partial) = states.onNext(result.toState())

            override fun onLabel(label: Event) = onEvent(label)
        })
        executor.dispatch(Action.Refresh)
    }

    fun bindView(view: BookmarksFragment, lifecycle: Lifecycle) {
        object : Startable {
            private val subscriptions = CompositeDisposable()

            override fun start() {
                this@BookmarksViewModel.view = view
                subscriptions.addAll(
                    view.events(Consumer(::onViewEvent)),
                    states.map(::toViewState).subscribe(view::render),
                    sideEffects.subscribe(view::handleSideEffect)
                )
            }

            override fun stop() {
                // clear, unlike dispose, leaves the composite usable, so the next start can
                // subscribe into it again.
                subscriptions.clear()
                // With the view gone, login and openTopic return early until the next start.
                this@BookmarksViewModel.view = null
            }
        }.bind(lifecycle, LifecycleMode.START_STOP)
    }

    override fun onCleared() = executor.dispose()

    /** A teaser tap opens its article; a tag tap opens the tag's topic when tag taps are on. */
    private fun onViewEvent(event: BookmarksEvent) {
        when (event) {
            is BookmarksEvent.TeaserClicked -> executor.accept(Intent.ArticleClicked(event.position))
            is BookmarksEvent.TagClicked -> executor.accept(Intent.OpenArticle(event.position))
            is BookmarksEvent.BookmarkClicked -> executor.accept(Intent.RemoveBookmark(event.position))
            is BookmarksEvent.CommentClicked -> sideEffects.onNext(BookmarksSideEffect.OpenComments(event.position))
            BookmarksEvent.UndoClicked -> executor.accept(Intent.UndoRemove)
            BookmarksEvent.Refreshed -> executor.accept(Intent.Refresh)
            BookmarksEvent.LoginClicked -> login()
        }
    }

    /** Shows the sign-in dialog titled for bookmarks; a successful sign-in reloads the list. */
    private fun login() {
        // The dialog needs the bound fragment's manager, so with no fragment bound the tap is
        // ignored.
        val fragmentManager = view?.parentFragmentManager ?: return
        // This is asked for before the dialog is shown, so user changes made through it are
        // followed.
        executor.accept(Intent.SubscribeUserChanges)
        authService.showSsoEvent(SsoEvent.SsoEventOrigin.Bookmarks, fragmentManager)
    }

    /** A reload after a removal offers to undo it. */
    private fun onEvent(event: Event) {
        when (event) {
            is Event.OpeningArticle -> sideEffects.onNext(BookmarksSideEffect.OpenArticle(event.index))
            Event.Refreshed -> sideEffects.onNext(BookmarksSideEffect.ShowUndo)
            is Event.TopicSelected -> openTopic(event.topicKey, event.topicName)
            is Event.TagSelected -> openTopic(TopicStore.tagKey(event.tagId), null)
        }
    }

    private fun openTopic(topicKey: String, topicName: String?) {
        // Returns without navigating if no fragment is bound or the fragment has no activity.
        val activity = view?.activity ?: return
        activity.startActivity(TopicDetailActivity.createIntent(activity, topicKey, topicName))
    }

    private fun Partial.toState(): State = when (this) {
        Partial.NotSignedIn -> State.NotSignedIn
        Partial.Loading -> State.Loading
        Partial.Empty -> State.Empty
        is Partial.Loaded -> State.Loaded(items)
        is Partial.Failed -> State.Failed(error)
    }

    /**
     * The fragment's model differs only in names: NotSignedIn shows as NotLoggedIn, and Empty as
     * LoggedEmpty.
     */
    private fun toViewState(state: State): BookmarksState = when (state) {
        State.NotSignedIn -> BookmarksState.NotLoggedIn
        State.Loading -> BookmarksState.Loading
        State.Empty -> BookmarksState.LoggedEmpty
        is State.Loaded -> BookmarksState.Logged(state.items)
        is State.Failed -> BookmarksState.Error(state.error)
    }
}
