package util

object ListUtils {
    /** How many elements match. */
    @JvmStatic
    fun <T> count(list: List<T>, predicate: (T) -> Boolean): Long = list.count(predicate).toLong()
}
