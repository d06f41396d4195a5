package reactive

/** Receives the values of a stream, then its end. */
interface ValueObserver<in T> {
    fun onNext(value: T)

    fun onComplete()
}
