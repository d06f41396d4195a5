package app.mvi

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** A view whose user events reach [observer] until the returned subscription is disposed. */
interface ViewEvents<Event> {
    fun events(observer: Consumer<Event>): Disposable
}
