package app.mvi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import store.StoreExecutor
import kotlin.coroutines.CoroutineContext

/**
 * A [StoreExecutor] whose work runs as coroutines in [scope], on [mainContext] unless moved. Intents and
 * actions arrive in [handleIntent] and [handleAction]; results go to the store through [postState]
 * and one-off events through [dispatchEvent]. [dispose] cancels everything still running.
 */
abstract class BaseExecutor<in Intent, in Action, State, Partial, Event>(
    mainContext: CoroutineContext
) : StoreExecutor<Intent, Action, State, Partial, Event> {

    private lateinit var callbacks: StoreExecutor.Callbacks<State, Partial, Event>

    protected val scope: CoroutineScope = CoroutineScope(mainContext)

    override fun subscribe(callbacks: StoreExecutor.Callbacks<State, Partial, Event>) {
        this.callbacks = callbacks
    }

    override fun accept(intent: Intent) = handleIntent(intent) { callbacks.state }

    override fun dispatch(action: Action) = handleAction(action) { callbacks.state }

    override fun dispose() = scope.cancel()

    /** [getState] reads the store's state at the moment it is called. */
    protected open fun handleIntent(intent: Intent, getState: () -> State) {}

    protected open fun handleAction(action: Action, getState: () -> State) {}

    protected fun postState(partial: Partial) = callbacks.onResult(partial)

    protected fun dispatchEvent(event: Event) = callbacks.onLabel(event)
}
