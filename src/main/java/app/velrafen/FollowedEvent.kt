package app.velrafen

import discoverdata.TagItem

/** A tap on a followed list, from its rows, its delete button or its undo snackbar. */
sealed class FollowedEvent {
    /** A tap in edit mode: the row's selection flips. */
    data class SelectionEvent(val item: TagItem) : FollowedEvent()
    data class LongPressEvent(val item: TagItem) : FollowedEvent()
    data class OpenEvent(val item: TagItem) : FollowedEvent()
    object ToggleEditMode : FollowedEvent()
    data class Undo(val items: List<TagItem>) : FollowedEvent()
    data class Delete(val ids: List<TagItem>) : FollowedEvent()
}
