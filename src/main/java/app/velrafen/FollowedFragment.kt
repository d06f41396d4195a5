/*
 * Shows a list of followed tag items and lets the user open, select, delete and undo-delete them
 * through an MVI loop. Input from the shared click subject, the delete button and outside item
 * updates is merged into one intent stream for the view model, whose states come back to render.
 * render drives the adapter, the delete button, the empty title and animation, the host callback
 * and, when an item is opened, the presenter. Subclasses supply the view model, empty text, title
 * and empty animation, and config must be set before the view is created.
 */
package app.velrafen

import followed.FollowedItemsAdapter
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding3.view.clicks
import com.jaltevio.discover.ColorIds
import com.jaltevio.discover.DiscoverIds
import com.jaltevio.discover.FollowedConfig
import com.jaltevio.discover.FollowedPresenter
import com.jaltevio.discover.LayoutIds
import com.jaltevio.discover.StringIds
import com.jaltevio.discover.velrafen.mvi.FollowedIntent
import com.jaltevio.discover.velrafen.mvi.FollowedViewState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import subjects.ClickSubject
import rxutils.boundTo
import discoverdata.TagItem
import followed.FollowedContentCallback
import tags.UpdateSource
import ui.isActivityGone

abstract class FollowedFragment : Fragment() {

    /**
     * Shared event stream: it is handed to the adapter, and toggleEditMode and the snackbar's undo
     * action push into it. clickIntents turns each event into an intent for the view model.
     */
    val clicks: ClickSubject<FollowedEvent> = ClickSubject.create()
    /**
     * These views are looked up in the current view on each access, which must come after
     * onCreateView, since requireView throws before a view exists.
     */
    private val recyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(DiscoverIds.velrafen_recyclerView)
    private val deleteButton: FloatingActionButton get() = requireView().findViewById<FloatingActionButton>(DiscoverIds.velrafen_delete_button)
    private val emptyTitle: TextView get() = requireView().findViewById<TextView>(DiscoverIds.followed_empty_title)
    private val emptyAnimation: LottieAnimationView get() = requireView().findViewById<LottieAnimationView>(DiscoverIds.followed_empty_animation)
    /**
     * Holds the state subscription and the item-update binding. onDestroyView clears it rather
     * than disposing it, so a later onViewCreated can add to it again.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private lateinit var contentAdapter: FollowedItemsAdapter
    private var callback: FollowedContentCallback? = null

    /**
     * Copy of the last rendered state's edit mode. isEditMode reads it, and setupRecycler uses it
     * as the starting mode when it builds the adapter for a recreated view.
     */
    private var editMode: Boolean = false

    /**
     * Must be assigned before onViewCreated, because setupRecycler and observeItemUpdates read it
     * and lateinit access throws while it is unset.
     */
    lateinit var config: FollowedConfig

    /**
     * Built once, on first use, from the config's factory and the host activity, so the first
     * openItem needs both config and an attached activity.
     */
    private val presenter: FollowedPresenter by lazy {
        config.presenterFactory()(requireActivity())
    }

    abstract val viewModel: FollowedViewModel

    @get:StringRes
    abstract val emptyTextRes: Int

    abstract val title: String

    abstract fun showEmptyAnimation(animation: LottieAnimationView)

    fun setCallback(callback: FollowedContentCallback) {
        this.callback = callback
    }

    fun isEditMode(): Boolean = editMode

    /**
     * Goes through the same event stream as item clicks, so the view model gets ToggleEditMode
     * along with a snapshot of the adapter's items.
     */
    fun toggleEditMode() = clicks.onNext(FollowedEvent.ToggleEditMode)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(LayoutIds.fragment_followed_item, container, false)

    /**
     * Clearing the subscriptions first stops render from reaching for views once the view is gone,
     * where requireView would throw.
     */
    override fun onDestroyView() {
        Logger.debug("#onDestroyView")
        disposables.clear()
        contentAdapter.clear()
        super.onDestroyView()
    }

    /**
     * Order matters: the adapter has to exist before bindViewModel, because rendered states call
     * submitItems on it and intents read its items.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug("#onViewCreated")

        applyFabTint()
        setupRecycler()
        bindViewModel()
    }

    private fun applyFabTint() {
        ImageViewCompat.setImageTintList(deleteButton,
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), ColorIds.colorOnPrimary)))
    }

    private fun setupRecycler() {
        contentAdapter = FollowedItemsAdapter(editMode, clicks)

        // Grid mode lays items out in wrapping rows packed to the start with Flexbox. Otherwise a
        // plain linear list is used.
        val layoutManager = if (config.isGridView()) FlexboxLayoutManager(activity).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        } else {
            LinearLayoutManager(activity)
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = contentAdapter
    }

    /**
     * States are rendered for as long as the view lives. This view's intents are then handed to
     * the view model, which keeps that subscription itself.
     */
    private fun bindViewModel() {
        val vm = viewModel
        disposables.add(vm.states().subscribe { render(it) })
        vm.bindIntents(intents())
    }

    /**
     * Initial is emitted once at the start, and the view model turns it into a load. The other
     * sources stay open while the view lives.
     */
    private fun intents(): Observable<FollowedIntent> = Observable.merge(
            Observable.just(FollowedIntent.Initial),
            clickIntents(),
            deleteClicks(),
            observeItemUpdates()
    )

    private fun clickIntents(): Observable<FollowedIntent> = clicks.map { it.toIntent() }

    /**
     * Most events carry a copy of the adapter's items taken at click time, so the view model works
     * on the list the user saw. Undo and Delete pass their own payload instead.
     */
    private fun FollowedEvent.toIntent(): FollowedIntent = when (this) {
        is FollowedEvent.ToggleEditMode -> FollowedIntent.ToggleEditMode(contentAdapter.items.toList())
        is FollowedEvent.LongPressEvent -> FollowedIntent.LongClick(contentAdapter.items.toList(), item)
        is FollowedEvent.Undo -> FollowedIntent.UndoDeletedItems(items)
        is FollowedEvent.OpenEvent -> FollowedIntent.OpenItem(contentAdapter.items.toList(), item)
        is FollowedEvent.SelectionEvent -> FollowedIntent.ToggleItem(contentAdapter.items.toList(), item)
        is FollowedEvent.Delete -> FollowedIntent.DeleteItems(ids)
    }

    /**
     * Each tap on the delete button asks to delete, passing a snapshot of the adapter's current
     * items.
     */
    private fun deleteClicks(): Observable<FollowedIntent.DeleteItems> =
            deleteButton.clicks().map { FollowedIntent.DeleteItems(contentAdapter.items.toList()) }

    // Updates coming from the discover section itself are ignored
    private fun observeItemUpdates(): Observable<FollowedIntent.ItemUpdated> = config
            .itemUpdates()
            .boundTo(disposables)
            .filter { it != UpdateSource.DISCOVER }
            .map { FollowedIntent.ItemUpdated }

    /**
     * When the state names an opened item, only that item is opened, and the list, button and
     * empty views stay as they were. Otherwise all of them are updated from the state. Example: a
     * state with no items and editMode false shows the empty title from emptyTextRes and the
     * subclass's animation, hides the delete button and tells the callback the list is empty.
     */
    private fun render(state: FollowedViewState) {
        // The snackbar appears on every rendered state that still lists removed items, before the
        // rest of the state is drawn.
        if (!state.removedItems.isEmpty()) showRemovedSnackbar(state.removedItems)
        editMode = state.editMode

        state.openedItem?.run {
            openItem(this)
        } ?: run {
            callback?.run {
                updateEditMode(state.editMode)
                updateMenuVisibility(state.items.isEmpty())
            }
            setFabVisible(state.editMode)
            submitItems(state.items, state.editMode)

            if (state.items.isEmpty()) {
                emptyTitle.visibility = View.VISIBLE
                emptyTitle.text = resources.getString(emptyTextRes)

                emptyAnimation.visibility = View.VISIBLE
                showEmptyAnimation(emptyAnimation)
            } else {
                emptyTitle.visibility = View.GONE
                emptyAnimation.visibility = View.GONE
            }
        }
    }

    private fun openItem(item: TagItem) {
        // Returns early when isActivityGone reports the activity as gone, so the lazy presenter is
        // not built through requireActivity on a detached fragment.
        if (isActivityGone(activity)) return

        presenter.openItem(item.key, item.name)
    }

    private fun submitItems(list: List<TagItem>, editMode: Boolean) {
        contentAdapter.submitItems(list, editMode)
    }

    private fun setFabVisible(visible: Boolean) {
        if (visible) deleteButton.visibility = View.VISIBLE
        else deleteButton.visibility = View.GONE
    }

    /**
     * The undo action sends the removed items back through the event stream, where they become an
     * UndoDeletedItems intent.
     */
    private fun showRemovedSnackbar(removed: List<TagItem>) {
        Snackbar.make(requireView(), resources.getString(StringIds.discover_followed_items_removed), Snackbar.LENGTH_LONG)
                .apply {
                    setAction(resources.getString(StringIds.discover_followed_items_undo)) {
                        clicks.onNext(FollowedEvent.Undo(removed))
                    }
                    show()
                }
    }
}
