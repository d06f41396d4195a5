package app.rx.view

import android.view.View
import app.util2.AlwaysTrue
import io.reactivex.Observable

/**
 * Observe long click events on [View] through [View.setOnLongClickListener].
 * An event is emitted and consumed only when [handled] returns true.
 */
fun View.longClicks(handled: () -> Boolean = AlwaysTrue): Observable<Unit> =
    ViewLongClickObservable(this, handled)
