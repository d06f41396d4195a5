package app.util

object ListSorter {
    /** Sorts [list] in place; equal elements keep their order. */
    @JvmStatic
    fun <T> sort(comparator: Comparator<in T>, list: MutableList<T>) {
        list.sortWith(comparator)
    }
}
