package mvi

import io.reactivex.functions.BiFunction

/** Makes the next state from the previous state and a result. */
fun interface Reducer<S : Any, R : Any, O : Any> : BiFunction<S, R, O>
