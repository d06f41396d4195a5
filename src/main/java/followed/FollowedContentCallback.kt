package followed

/** The screen hosting a followed list, told when its edit mode changes and when the list is empty. */
interface FollowedContentCallback {
    fun updateEditMode(editMode: Boolean)

    /** The edit action is hidden while there is nothing to edit. */
    fun updateMenuVisibility(menuHidden: Boolean)
}
