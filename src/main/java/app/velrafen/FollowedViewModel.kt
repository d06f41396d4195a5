/*
 * Turns the fragment's intents into view states. Each intent is mapped to an action, the
 * coordinator's transformer processes the actions into results, and the reducer folds each result
 * into the previous state, starting from the initial state. The fragment calls states() to render
 * and bindIntents to feed input, and onCleared releases the intent subscription. Each companion
 * reducer returns a copy of the state, mostly resetting openedItem and setting edit mode and the
 * items list from the result.
 */
package app.velrafen

import androidx.lifecycle.ViewModel
import com.jaltevio.discover.velrafen.mvi.FollowedAction
import com.jaltevio.discover.velrafen.mvi.FollowedIntent
import com.jaltevio.discover.velrafen.mvi.FollowedResult
import com.jaltevio.discover.velrafen.mvi.FollowedResult.DeleteItems
import com.jaltevio.discover.velrafen.mvi.FollowedResult.ItemOpened
import com.jaltevio.discover.velrafen.mvi.FollowedResult.LoadContent
import com.jaltevio.discover.velrafen.mvi.FollowedResult.LongClick
import com.jaltevio.discover.velrafen.mvi.FollowedResult.OpenItem
import com.jaltevio.discover.velrafen.mvi.FollowedResult.ToggleEditMode
import com.jaltevio.discover.velrafen.mvi.FollowedResult.ToggleItem
import com.jaltevio.discover.velrafen.mvi.FollowedResult.UndoDeletedItems
import com.jaltevio.discover.velrafen.mvi.FollowedViewState
import com.jaltevio.mvi.GenericMviViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import mvi.IntentMapper
import mvi.Reducer
import discoverdata.TagItem

open class FollowedViewModel(actionProcessor: FollowedContentCoordinator) : ViewModel() {

    /**
     * Initial and ItemUpdated both become LoadItems, so a first load and a refresh after an
     * outside update take the same path.
     */
    private val intentMapper = IntentMapper<FollowedIntent, FollowedAction> { intent ->
        when (intent) {
            is FollowedIntent.Initial -> FollowedAction.LoadItems
            is FollowedIntent.OpenItem -> FollowedAction.OpenItem(intent.item)
            is FollowedIntent.ToggleItem -> FollowedAction.ToggleItem(intent.ids, intent.item)
            is FollowedIntent.LongClick -> FollowedAction.LongClick(intent.ids, intent.item)
            is FollowedIntent.ToggleEditMode -> FollowedAction.ToggleEditMode(intent.ids)
            is FollowedIntent.DeleteItems -> FollowedAction.DeleteItems(intent.ids)
            is FollowedIntent.UndoDeletedItems -> FollowedAction.UndoDeletedItems(intent.items)
            is FollowedIntent.ItemUpdated -> FollowedAction.LoadItems
            is FollowedIntent.ItemOpened -> FollowedAction.ItemOpened
        }
    }

    /**
     * Each result is folded into the previous state by one of the companion reducers, and the when
     * must cover every result type.
     */
    private val reducer = Reducer<FollowedViewState, FollowedResult, FollowedViewState> { previousState, result ->
        when (result) {
            is ItemOpened -> previousState.reduceItemOpened()
            is LoadContent -> previousState.reduceLoadContent(result)
            is OpenItem -> previousState.reduceOpenItem(result)
            is LongClick -> previousState.reduceLongClick(result)
            is ToggleEditMode -> previousState.reduceToggleEditMode(result)
            is DeleteItems -> previousState.reduceDeleteItems(result)
            is UndoDeletedItems -> previousState.reduceUndoDeleted(result)
            is ToggleItem -> previousState.reduceToggleItem(result)
        }
    }

    /**
     * Combines the mapper, the coordinator's transformer, a fresh initial state and the reducer
     * into one pipeline from intents to states.
     */
    private val mviModel = GenericMviViewModel(
            FollowedIntent.Initial::class.java,
            intentMapper,
            actionProcessor.transformer(),
            { FollowedViewState.initial() },
            reducer)

    /**
     * Subscription to the fragment's intents. Only the latest one from bindIntents is kept, and
     * onCleared disposes it.
     */
    private var disposable: Disposable? = null

    fun states(): Observable<FollowedViewState> {
        return mviModel.states()
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

    fun bindIntents(intents: Observable<FollowedIntent>) {
        disposable = mviModel.processIntents(intents)
    }

    companion object {

        private fun FollowedViewState.reduceToggleItem(result: ToggleItem): FollowedViewState = copy(
                editMode = true,
                openedItem = TagItem.none(),
                items = result.items)

        private fun FollowedViewState.reduceUndoDeleted(result: UndoDeletedItems): FollowedViewState = copy(
                removedItems = listOf(),
                items = result.items)

        /**
         * Edit mode stays on only while items remain: deleting 3 of 5 keeps it on, while deleting
         * all 3 of 3 turns it off. The removed items are kept so the fragment can offer undo.
         */
        private fun FollowedViewState.reduceDeleteItems(result: DeleteItems) = copy(
                openedItem = TagItem.none(),
                removedItems = result.removed,
                editMode = !result.items.isEmpty(),
                items = result.items)

        /**
         * Flips the previous mode and clears removedItems, so the undo snackbar does not come
         * back.
         */
        private fun FollowedViewState.reduceToggleEditMode(result: ToggleEditMode) = copy(
                openedItem = TagItem.none(),
                removedItems = listOf(),
                editMode = !editMode,
                items = result.items)

        /**
         * Setting openedItem to null lets the fragment's render take its normal branch instead of
         * opening an item.
         */
        private fun FollowedViewState.reduceItemOpened(): FollowedViewState = copy(openedItem = null)

        /**
         * This can only switch edit mode off, never on. True with an empty list becomes false,
         * true with items stays true, and false stays false.
         */
        private fun FollowedViewState.reduceLoadItems(items: List<TagItem>): FollowedViewState = copy(
                openedItem = TagItem.none(),
                editMode = if (editMode) !items.isEmpty() else editMode,
                items = items)

        private fun FollowedViewState.reduceLongClick(result: LongClick): FollowedViewState = copy(
                openedItem = TagItem.none(),
                editMode = true,
                items = result.items)

        private fun FollowedViewState.reduceOpenItem(result: OpenItem): FollowedViewState = copy(openedItem = result.item)

        /**
         * A failed load is reduced like an empty success, so the fragment shows its empty view.
         */
        private fun FollowedViewState.reduceLoadContent(result: LoadContent): FollowedViewState = when(result) {
            is LoadContent.Success -> reduceLoadItems(result.content)
            is LoadContent.Error -> reduceLoadItems(listOf())
        }
    }
}
