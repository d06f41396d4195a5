package mvi

import io.reactivex.functions.Function

/** Turns a view's intent into the action that carries it out. */
fun interface IntentMapper<I : Any, A : Any> : Function<I, A>
