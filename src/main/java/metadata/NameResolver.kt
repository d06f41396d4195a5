package metadata

/** The metadata's string table: names are stored once and referred to by index. */
class NameResolver(private val strings: List<String>) {
    /** Throws IndexOutOfBoundsException for an index outside the table. */
    fun getString(index: Int): String = strings[index]
}
