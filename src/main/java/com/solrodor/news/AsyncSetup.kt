package com.solrodor.news

import io.reactivex.Completable

/**
 * Until a real task is assigned, subscribing fails with IllegalStateException instead of
 * completing.
 */
class AsyncSetup(
    var completable: Completable = Completable.error(IllegalStateException("Not initialised yet."))
)
