package app.rx.view

import android.view.View
import io.reactivex.Observable

/** Observe click events on [View] through [View.setOnClickListener]. */
fun View.clicks(): Observable<Unit> = ViewClickObservable(this)
