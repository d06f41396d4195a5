package common

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/** Delayed actions on the main thread, and null-safe handling of the disposables that hold them. */
object RxTimer {
    /** Runs [action] on the main thread after [delay]; dispose the result to cancel it. */
    @JvmStatic
    fun schedule(action: () -> Unit, delay: Long, unit: TimeUnit): Disposable =
        Completable.timer(delay, unit, AndroidSchedulers.mainThread()).subscribe { action() }

    @JvmStatic
    fun dispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) disposable.dispose()
    }

    /** True when nothing is running: no disposable yet, or it was disposed. */
    @JvmStatic
    fun isDisposed(disposable: Disposable?): Boolean = disposable == null || disposable.isDisposed
}
