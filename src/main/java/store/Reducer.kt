package store

/**
 * Gives the next state from the current state, the receiver, and a result.
 */
fun interface Reducer<State, in Result> {
    fun State.reduce(result: Result): State
}
