package metadata

/** The metadata's type table: the types its declarations refer to by index. */
class TypeTable(private val types: List<String>) {
    operator fun get(index: Int): String = types[index]
}
