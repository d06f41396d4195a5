package app.functions

/** A one-argument function that Java code can give as a lambda or method reference. */
fun interface BlockFunction<T, R> {
    fun invoke(t: T): R
}
