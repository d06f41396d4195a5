/*
 * Each case carries what the next view state needs: the items to show, the item to open, or a load
 * error. LoadContent is sealed, so a when over Success and Error needs no else branch.
 */
package com.jaltevio.discover.velrafen.mvi

import discoverdata.TagItem

/** The outcome of a followed list's action; [items] is the list to show next. */
sealed class FollowedResult {
    object ItemOpened : FollowedResult()

    sealed class LoadContent : FollowedResult() {
        data class Success(val content: List<TagItem>) : LoadContent()
        data class Error(val error: Throwable) : LoadContent()
    }

    data class OpenItem(val item: TagItem) : FollowedResult()
    data class LongClick(val items: List<TagItem>) : FollowedResult()
    data class ToggleEditMode(val items: List<TagItem>) : FollowedResult()
    /**
     * removed holds the items just unfollowed, kept apart from items, which matches
     * FollowedViewState.removedItems for undo.
     */
    data class DeleteItems(val items: List<TagItem>, val removed: List<TagItem>) : FollowedResult()
    data class UndoDeletedItems(val items: List<TagItem>) : FollowedResult()
    data class ToggleItem(val items: List<TagItem>) : FollowedResult()
}
