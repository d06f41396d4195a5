package reactive

import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject

/**
 * Holds one value for everyone who asks: subscribers, early or late, get the latest value, then
 * the completion or error that followed it.
 */
class ValueSubject<T : Any> private constructor() {
    private val subject = ReplaySubject.createWithSize<T>(1)

    fun onNext(value: T) = subject.onNext(value)

    fun onError(error: Throwable) = subject.onError(error)

    fun onComplete() = subject.onComplete()

    fun hide(): Observable<T> = subject.hide()

    companion object {
        @JvmStatic
        fun <T : Any> create(): ValueSubject<T> = ValueSubject()
    }
}
