package com.jaltevio.mvi

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

/**
 * The intent -> action -> result -> state loop of a screen's view model. Intents become actions
 * through [intentMapper], actions results through [resultsTransformer], and each result is reduced
 * into the state by [reducer], starting from [initialState]. Only the first intent of
 * [initialIntentClass] gets through, so a view that binds again does not start over.
 */
class GenericMviViewModel<I : Any, A : Any, R : Any, S : Any>(
    private val initialIntentClass: Class<out I>,
    private val intentMapper: Function<I, A>,
    private val resultsTransformer: ObservableTransformer<A, R>,
    initialState: () -> S,
    private val reducer: BiFunction<S, R, S>
) {
    private val intents = PublishSubject.create<I>()
    private val intentsSubscription = SerialDisposable()

    /** Runs for the view model's whole life; the latest state is replayed to each subscriber. */
    private val states: Observable<S> = intents
        .compose(::firstInitialIntentOnly)
        .map(intentMapper)
        .compose(resultsTransformer)
        .scan(initialState(), reducer)
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    /** The intents of the view bound last; binding new intents drops the previous ones. */
    fun processIntents(intents: Observable<I>): Disposable =
        intents.subscribe(this.intents::onNext).also { intentsSubscription.set(it) }

    fun states(): Observable<S> = states

    private fun firstInitialIntentOnly(intents: Observable<I>): Observable<I> = intents.publish { shared ->
        Observable.merge(
            shared.filter { initialIntentClass.isInstance(it) }.take(1),
            shared.filter { !initialIntentClass.isInstance(it) }
        )
    }
}
