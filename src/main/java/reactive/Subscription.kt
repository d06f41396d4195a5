package reactive

/** A running subscription: disposing it stops the values. */
interface Subscription {
    val isDisposed: Boolean

    fun dispose()
}
