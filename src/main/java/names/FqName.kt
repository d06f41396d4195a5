package names

/** A fully qualified, dot-separated name such as "kotlin.Deprecated"; equal when the text is equal. */
data class FqName(private val name: String) {
    fun asString(): String = name

    override fun toString(): String = name
}
