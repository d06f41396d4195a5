package app.util2

import android.os.Looper
import io.reactivex.disposables.Disposables
import io.reactivex.Observer
object MainThreadGuard {

    /**
     * @return true if we're on the main thread (and thereby safe to continue). Otherwise,
     * return false and report error to observer.
     */
    @JvmStatic
    fun checkMainThread( observer: Observer<*>): Boolean {
            // Threads without a Looper fail this check too, because their looper is null.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // The observer gets onSubscribe before onError, as the Rx contract requires a
                // subscription before any terminal event.
                observer.onSubscribe(Disposables.empty())
                val thread = Thread.currentThread()
                val message = "Expected to be called on the main thread but was " + thread.name
                observer.onError(IllegalStateException(message))
                return false
            }
            return true
            }
            }
