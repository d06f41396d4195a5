/*
 * Runs a store's logic: takes intents and actions, reads the current state through its callbacks
 * and reports results and labels back through them.
 */
package store

interface StoreExecutor<in Intent, in Action, in State, out Result, out Label> {

    fun subscribe(callbacks: Callbacks<State, Result, Label>)

    fun accept(intent: Intent)

    fun dispatch(action: Action)

    fun dispose()

    interface Callbacks<out State, in Result, in Label> {

        val state: State

        fun onResult(result: Result)

        fun onLabel(label: Label)
    }

}
