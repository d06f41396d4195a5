/*
 * Turns a View's long clicks into an Observable of Unit, emitting only when the handled predicate
 * returns true, and reports to the view whether the long click was consumed. The disposable is
 * both the listener and the subscription handle; disposing clears the listener.
 */
package app.rx.view

import android.view.View
import app.util2.MainThreadGuard
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class ViewLongClickObservable(
    private val view: View,
    private val handled: () -> Boolean
) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!MainThreadGuard.checkMainThread(observer)) return

        val disposable = LongClickDisposable(view, handled, observer)
        observer.onSubscribe(disposable)
        view.setOnLongClickListener(disposable)
    }

    private class LongClickDisposable(
        private val view: View,
        private val handled: () -> Boolean,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(),
        View.OnLongClickListener {

        override fun onDispose() {
            view.setOnLongClickListener(null)
        }

        /**
         * Returns true only when handled() gave true and an event was emitted; it returns false
         * when disposed, when handled() gives false or when it throws, leaving the long click
         * unconsumed.
         */
        override fun onLongClick(v: View): Boolean {
            if (!isDisposed) {
                try {
                    val consumed = handled()
                    if (consumed) {
                        observer.onNext(Unit)
                        return true
                    }
                } catch (e: Exception) {
                    // A throwing predicate ends the stream with onError and detaches the listener,
                    // so later long clicks go unreported.
                    observer.onError(e)
                    dispose()
                }
            }

            return false
        }
    }
}
