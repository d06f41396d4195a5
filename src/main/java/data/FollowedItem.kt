package data

/** One row of the followed authors or tags list: an author, a tag, or the spacing below them. */
class FollowedItem(val viewType: ViewType, var isSelected: Boolean = false) {

    /** The row kinds, by their adapter view type. */
    enum class ViewType(val id: Int) { Author(0), Tag(1), Spacing(2) }
}
