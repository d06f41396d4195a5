/*
 * Provides small collection helpers: a null-skipping add, list compaction, index maps and
 * pre-sized hash containers.
 */
package app.util

fun <T> MutableCollection<T>.addIfNotNull(item: T?) {
    if (item != null) add(item)
}

/**
 * Pads the size for the default 0.75 load factor; for example, 9 gives 9+3+1=13, and sizes below 3
 * give 3.
 */
private fun capacityFor(expectedSize: Int): Int =
    if (expectedSize < 3) 3 else expectedSize + expectedSize / 3 + 1

/**
 * Trimmed lists are returned as the same object, so later changes to the receiver show through.
 */
fun <T> ArrayList<T>.compactList(): List<T> =
    when (size) {
        0 -> emptyList()
        1 -> listOf(first())
        else -> this.also { it.trimToSize() }
    }

fun <K : Any> Iterable<K>.associateWithIndex(): Map<K, Int> =
    LinkedHashMap<K, Int>().also { toAppendTo ->
        var index = 0
        // A duplicate key keeps its first position in the order but takes its last index.
        for (key in this) {
            toAppendTo[key] = index
            index++
        }
    }

fun <K, V> newHashMap(expectedSize: Int) = HashMap<K, V>(capacityFor(expectedSize))

fun <E> newHashSet(expectedSize: Int) = HashSet<E>(capacityFor(expectedSize))

fun <E> newLinkedHashSet(expectedSize: Int) = LinkedHashSet<E>(capacityFor(expectedSize))
