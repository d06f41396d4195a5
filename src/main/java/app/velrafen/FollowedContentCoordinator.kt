package app.velrafen

import com.jaltevio.discover.DiscoverAnalytics
import com.jaltevio.discover.velrafen.mvi.FollowedAction
import com.jaltevio.discover.velrafen.mvi.FollowedResult
import discoverdata.TagItem
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import schedulers.SchedulerProvider

/**
 * Carries out a followed list's actions, one after another: loads the items with [fetchItems],
 * unfollows the selected ones with [removeItems], follows them again on undo with [selectItems], and
 * works out the selections of edit mode. Storage runs on the io scheduler; results arrive on the
 * main thread.
 */
class FollowedContentCoordinator(
    private val fetchItems: () -> Maybe<List<TagItem>>,
    private val removeItems: (List<TagItem>) -> Unit,
    private val selectItems: (List<TagItem>) -> Unit,
    private val analytics: DiscoverAnalytics,
    private val schedulerProvider: SchedulerProvider
) {

    fun transformer(): ObservableTransformer<FollowedAction, FollowedResult> =
        ObservableTransformer { actions -> actions.concatMap(::process) }

    private fun process(action: FollowedAction): Observable<FollowedResult> = when (action) {
        FollowedAction.LoadItems -> load()
        // The item is opened, then the state goes back to opening nothing.
        is FollowedAction.OpenItem -> Observable.just<FollowedResult>(FollowedResult.OpenItem(action.item), FollowedResult.ItemOpened)
            .doOnSubscribe { analytics.trackTagOpened(action.item) }
        is FollowedAction.ToggleItem -> Observable.just(FollowedResult.ToggleItem(action.ids.select(action.item) { !it.selected }))
        is FollowedAction.LongClick -> Observable.just(FollowedResult.LongClick(action.ids.select(action.item) { true }))
        // Edit mode starts and ends with nothing selected.
        is FollowedAction.ToggleEditMode -> Observable.just(FollowedResult.ToggleEditMode(action.ids.map { it.copy(selected = false) }))
        is FollowedAction.DeleteItems -> delete(action.ids)
        is FollowedAction.UndoDeletedItems -> undo(action.items)
        FollowedAction.ItemOpened -> Observable.just(FollowedResult.ItemOpened)
    }

    /** A failed load shows as an error result. */
    private fun load(): Observable<FollowedResult> = fetchItems()
        .toSingle(emptyList())
        .map<FollowedResult> { FollowedResult.LoadContent.Success(it) }
        .onErrorReturn { FollowedResult.LoadContent.Error(it) }
        .toObservable()
        .compose(schedulerProvider.applySchedulers())

    private fun delete(items: List<TagItem>): Observable<FollowedResult> {
        val removed = items.filter { it.selected }
        return Completable.fromAction {
            removeItems(removed)
            removed.forEach(analytics::trackTagDeselected)
        }
            .compose(schedulerProvider.completableSchedulers())
            .andThen(Observable.just<FollowedResult>(FollowedResult.DeleteItems(items.filterNot { it.selected }, removed)))
    }

    /** The items are followed again and the list is read back. */
    private fun undo(items: List<TagItem>): Observable<FollowedResult> = Completable.fromAction {
        val restored = items.map { it.copy(selected = false) }
        selectItems(restored)
        restored.forEach(analytics::trackTagSelected)
    }
        .andThen(fetchItems().toSingle(emptyList()))
        .map<FollowedResult> { FollowedResult.UndoDeletedItems(it) }
        .toObservable()
        .compose(schedulerProvider.applySchedulers())

    /** The list with [item]'s selection set by [selected]. */
    private fun List<TagItem>.select(item: TagItem, selected: (TagItem) -> Boolean) =
        map { if (it.key == item.key) it.copy(selected = selected(it)) else it }
}
