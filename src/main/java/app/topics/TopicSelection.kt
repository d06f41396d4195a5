package app.topics

/** A topic row's selection columns, kept across a rewrite of the topics table. */
class TopicSelection(
    val key: String,
    val name: String?,
    val category: String?,
    val defaultSelection: Int,
    val userSelection: Int,
    val selectable: Int
) {
    /** Read back when the config's topic groups were deprecated. */
    var isFromDeprecatedGroups = false
}
