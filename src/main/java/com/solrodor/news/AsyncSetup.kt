package com.solrodor.news

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Until a real task is assigned, subscribing fails with IllegalStateException instead of
 * completing.
 */
class AsyncSetup(
    var completable: Completable = Completable.error(IllegalStateException("Not initialised yet."))
) {
    /** Takes the app's start-up task; it runs once, in the background, when first awaited. */
    fun start(task: Completable) {
        completable = task.subscribeOn(Schedulers.io()).cache()
    }

    /** Completes when the start-up task has; waiters subscribe to it. */
    fun setup(): Completable = completable

    /** Blocks the caller until the start-up task has completed (or rethrows its error). */
    fun prepare(): Runnable = Runnable { completable.blockingAwait() }
}
