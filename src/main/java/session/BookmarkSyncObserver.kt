package session

import bookmarks.BookmarksRepository
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import logging.Logger
import sso.SsoEvent

/**
 * Keeps the bookmarked flags of stored articles in step with the signed-in user: a sign-in or a
 * registration marks that user's bookmarks, a sign-out clears them.
 */
class BookmarkSyncObserver(
    private val bookmarksRepository: BookmarksRepository,
    private val resultScheduler: Scheduler
) : DisposableObserver<SsoEvent>() {

    override fun onNext(event: SsoEvent) {
        val userId = event.value?.id ?: return
        val sync: Completable = when (event) {
            is SsoEvent.LoginSuccess, is SsoEvent.RegistrationSuccess -> bookmarksRepository.loadBookmarksForUser(userId)
            is SsoEvent.LoggedOut -> bookmarksRepository.unloadBookmarksForUser(userId)
            else -> return
        }
        sync.subscribeOn(Schedulers.io())
            .observeOn(resultScheduler)
            .subscribe({ Logger.debug("Bookmarks synced for %s", event) }, { Logger.error(it, "Bookmark sync failed") })
    }

    override fun onError(e: Throwable) = Logger.error(e, "Session events failed")

    override fun onComplete() {}
}
