package extensions

object PairExtensions {
    /** Runs [block] with both values of [pair] when neither is null; otherwise returns null. */
    fun <A : Any, B : Any, R> letBoth(pair: Pair<A?, B?>, block: (A, B) -> R): R? {
        val (first, second) = pair
        return if (first != null && second != null) block(first, second) else null
    }
}
