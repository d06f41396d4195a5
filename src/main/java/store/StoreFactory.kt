/*
 * Builds store handles from an initial state, an optional bootstrapper, an executor factory and a
 * reducer.
 */
package store

interface StoreFactory {

    val isEnabledByDefault: Boolean

    object Defaults {

        /**
         * Returns the receiver state unchanged and ignores the result, so a store built without a
         * reducer never changes state.
         */
        fun <State, Result> identityReducer(): Reducer<State, Result> =
            Reducer { this }
    }


    fun <Intent, Action, Result, State, Label> create(
        name: String? = null,
        enabled: Boolean = isEnabledByDefault,
        initialState: State,
        bootstrapper: ActionSource<Action>? = null,
        executorFactory: () -> StoreExecutor<Intent, Action, State, Result, Label>,
        reducer: Reducer<State, Result> = Defaults.identityReducer(),
    ): StoreHandle<Intent, State, Label>


}
