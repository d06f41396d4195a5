package com.jaltevio.discover.velrafen.mvi

import discoverdata.TagItem

/** What the user did on a followed list. [ids] is the list's items when it happened. */
sealed class FollowedIntent {
    object Initial : FollowedIntent()
    data class OpenItem(val ids: List<TagItem>, val item: TagItem) : FollowedIntent()
    data class ToggleItem(val ids: List<TagItem>, val item: TagItem) : FollowedIntent()
    data class LongClick(val ids: List<TagItem>, val item: TagItem) : FollowedIntent()
    data class ToggleEditMode(val ids: List<TagItem>) : FollowedIntent()
    data class DeleteItems(val ids: List<TagItem>) : FollowedIntent()
    data class UndoDeletedItems(val items: List<TagItem>) : FollowedIntent()

    /** The followed topics were changed elsewhere. */
    object ItemUpdated : FollowedIntent()
    object ItemOpened : FollowedIntent()
}
