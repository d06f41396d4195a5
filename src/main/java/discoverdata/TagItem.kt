package discoverdata

/**
 * A followed author topic or tag, as the discover and followed screens list it. [selected] marks it
 * for deletion while the followed list is in edit mode.
 */
data class TagItem(
    val type: Type,
    val name: String,
    val key: String,
    val photoUrl: String? = null,
    val selected: Boolean = false
) {
    /** Followed topics are authors; their keys carry the author prefix. */
    val isAuthor: Boolean
        get() = type == Type.FollowedTopic

    /** The row the followed list shows the item in. */
    val viewType: ViewType
        get() = if (isAuthor) ViewType.Author else ViewType.Tag

    /** [id] is the value FollowedContentActivity picks its list by. */
    enum class Type(val id: Int) { FollowedTopic(0), FollowedTag(1) }

    enum class ViewType(val id: Int) { Author(0), Tag(1), Spacing(2) }

    companion object {
        /** No item: the followed list's state holds it while no item is being opened. */
        fun none(): TagItem? = null
    }
}
