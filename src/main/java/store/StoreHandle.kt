/*
 * The outward face of a store: init, send intents, observe state and labels, then dispose.
 */
package store

import reactive.Subscription
import reactive.ValueObserver

interface StoreHandle<Intent, State, Label> {
    fun init()
    fun accept(intent: Intent)
    fun subscribeState(listener: ValueObserver<in State>): Subscription
    fun subscribeLabels(listener: ValueObserver<in Label>): Subscription
    fun dispose()
}
