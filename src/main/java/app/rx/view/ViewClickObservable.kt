/*
 * Adapts a View's click listener into an Observable that emits Unit per click. On the main thread,
 * a disposable that is also the listener is installed, and disposing clears the listener. The view
 * keeps one listener, so a later subscriber replaces an earlier one's.
 */
package app.rx.view

import android.view.View
import app.util2.MainThreadGuard
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class ViewClickObservable(private val view: View) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        // Off the main thread the subscription ends here without touching the view.
        if (!MainThreadGuard.checkMainThread(observer)) return

        val disposable = ClickDisposable(view, observer)
        // Rx requires onSubscribe before any onNext, so it precedes setting the listener.
        observer.onSubscribe(disposable)
        view.setOnClickListener(disposable)
    }

    private class ClickDisposable(
        private val view: View,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), View.OnClickListener {

        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(v: View) {
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}
