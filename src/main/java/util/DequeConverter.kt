package util

import java.util.ArrayDeque

object DequeConverter {
    /** A deque of [items] in list order. */
    @JvmStatic
    fun <T> toDeque(items: List<T>): ArrayDeque<T> = ArrayDeque(items)
}
