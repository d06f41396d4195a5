package mvi

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

object MviResultMapper {
    /**
     * Turns a stream of data into results: [loading] first, then [success] for each item, or
     * [error] once if the stream fails. The work runs on [workScheduler]; results arrive on
     * [resultScheduler].
     */
    @JvmStatic
    fun <T, R : MviResult> createTransformer(
        resultClass: Class<R>,
        loading: R,
        success: (T) -> R,
        error: (Throwable) -> R,
        workScheduler: Scheduler,
        resultScheduler: Scheduler
    ): ObservableTransformer<T, R> = ObservableTransformer { upstream ->
        upstream.map(success)
            .cast(resultClass)
            .onErrorReturn(error)
            .subscribeOn(workScheduler)
            .observeOn(resultScheduler)
            .startWith(Observable.just(loading))
    }
}
