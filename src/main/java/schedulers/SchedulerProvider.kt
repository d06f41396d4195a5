/*
 * Names the schedulers Rx chains run on. IoToMainTransformer implements all four transformer
 * interfaces, so one object can be passed to compose on an Observable, Single, Flowable or
 * Completable.
 */
package schedulers

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher

/** The schedulers the app runs its Rx chains on; tests can hand in their own. */
interface SchedulerProvider {
    fun io(): Scheduler

    fun computation(): Scheduler

    fun mainThread(): Scheduler

    /** Work on [io], results on [mainThread], for an Observable, Single or Flowable chain. */
    fun <T> applySchedulers(): IoToMainTransformer<T> = IoToMainTransformer(io(), mainThread())

    /**
     * The Completable apply never uses T, so Any serves as the type argument.
     */
    fun completableSchedulers(): CompletableTransformer = IoToMainTransformer<Any>(io(), mainThread())

    /**
     * Each applySchedulers or completableSchedulers call builds a new transformer that holds the
     * provider's two schedulers.
     */
    class IoToMainTransformer<T>(private val subscribeOn: Scheduler, private val observeOn: Scheduler) :
        ObservableTransformer<T, T>, SingleTransformer<T, T>, FlowableTransformer<T, T>, CompletableTransformer {

        // subscribeOn moves the subscription, and the source's work, onto the first scheduler.
        // observeOn then delivers each item, completion and error on the second scheduler.
        override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.subscribeOn(subscribeOn).observeOn(observeOn)

        override fun apply(upstream: Single<T>): SingleSource<T> =
            upstream.subscribeOn(subscribeOn).observeOn(observeOn)

        override fun apply(upstream: Flowable<T>): Publisher<T> =
            upstream.subscribeOn(subscribeOn).observeOn(observeOn)

        override fun apply(upstream: Completable): CompletableSource =
            upstream.subscribeOn(subscribeOn).observeOn(observeOn)
    }
}
