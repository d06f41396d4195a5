package com.jaltevio.discover.velrafen.mvi

import discoverdata.TagItem

/** The work a followed list's intent asks for. */
sealed class FollowedAction {
    object LoadItems : FollowedAction()
    data class OpenItem(val item: TagItem) : FollowedAction()
    data class ToggleItem(val ids: List<TagItem>, val item: TagItem) : FollowedAction()
    data class LongClick(val ids: List<TagItem>, val item: TagItem) : FollowedAction()
    data class ToggleEditMode(val ids: List<TagItem>) : FollowedAction()

    /** Unfollows the selected ones among [ids]. */
    data class DeleteItems(val ids: List<TagItem>) : FollowedAction()
    data class UndoDeletedItems(val items: List<TagItem>) : FollowedAction()
    object ItemOpened : FollowedAction()
}
