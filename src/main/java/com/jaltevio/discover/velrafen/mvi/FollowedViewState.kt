package com.jaltevio.discover.velrafen.mvi

import discoverdata.TagItem

/**
 * A followed list as shown: its [items], whether it is in edit mode, the item being opened (null for
 * none) and the items just unfollowed, offered for undo.
 */
data class FollowedViewState(
    val editMode: Boolean,
    val openedItem: TagItem?,
    val items: List<TagItem>,
    val removedItems: List<TagItem>
) {
    companion object {
        fun initial() = FollowedViewState(editMode = false, openedItem = null, items = emptyList(), removedItems = emptyList())
    }
}
