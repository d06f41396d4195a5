/*
 * Binds a Startable to an Essenty lifecycle by registering its start and stop as paired callbacks.
 * Each call adds a new subscription, so binding twice runs start and stop twice.
 */
package app.lifecycle

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.subscribe

/** Starts and stops this [Startable] on the [lifecycle] callbacks chosen by [mode]. */
fun Startable.bind(
    lifecycle: Lifecycle,
    mode: LifecycleMode
): Startable = apply {
    // The method references capture this Startable, so the lifecycle holds it.
    when (mode) {
        LifecycleMode.CREATE_DESTROY -> lifecycle.subscribe(
            onCreate = ::start,
            onDestroy = ::stop
        )
        LifecycleMode.START_STOP -> lifecycle.subscribe(
            onStart = ::start,
            onStop = ::stop
        )
        LifecycleMode.RESUME_PAUSE -> lifecycle.subscribe(
            onResume = ::start,
            onPause = ::stop
        )
    }
}
