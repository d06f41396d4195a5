/*
 * Shows the user's bookmarked articles as a grid of teasers, or one of two empty-state layouts for
 * signed-in and signed-out users, depending on the BookmarksState the view model passes to render.
 * User actions, such as teaser clicks, login, undo and refresh requests from the app event bus,
 * become BookmarksEvent values on eventsSubject, which reaches the view model through events. Side
 * effects coming back through handleSideEffect navigate via the host activity, which must
 * implement MainNavigatable, and look up articles by their position in the adapter. onViewCreated
 * sets the stub listeners and the list before binding the view model, so render can rely on both.
 */
package app.bookmarks

import android.app.Activity
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sso.login.AuthService
import com.jaltevio.renfrewshirelive.R
import app.teaser.TeaserAdapterHelper
import com.jaltevio.bookmarks.databinding.FragmentBookmarksBinding
import com.jaltevio.bookmarks.databinding.LayoutBookmarksEmptyLoggedBinding
import com.jaltevio.bookmarks.databinding.LayoutBookmarksEmptyNotLoggedBinding
import com.jaltevio.model.ArticleUi
import com.jaltevio.navigation.feature.MainNavigatable
import com.jaltevio.shared.AppEvents
import app.snackbar.SnackbarUtils.SnackBarContainer
import id.RemoteConfig
import contract.BookmarksContract.BookmarksSideEffect
import contract.BookmarksContract.BookmarksState
import events.BookmarkUpdatedEvent
import config.FlavorConfig
import app.formatting.TimeFormatter
import normelix.ImageSizeSelector
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import teaser.viewholders.TeaserDiffCallback
import app.teaser2.AdvertItem
import app.teaser2.TeaserType
import app.mvi.ViewEvents
import app.mvi.ViewRenderer
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.coroutines.rx2.asFlow
import app.teaser2.RecyclerItem
import app.teaser.TeaserAdapterConfig
import app.teaser.TeaserAdapterDelegate
import app.teaser.TeaserListAdapter
import viewutils.hideStub
import viewutils.isFinishingOrNull
import viewutils.showStub
import viewutils.toVisibility
import viewbinding.viewBinding
class BookmarksFragment :
    BookmarksBaseFragment(R.layout.fragment_bookmarks),
    ViewRenderer<BookmarksState>,
    ViewEvents<BookmarksEvent> {

    @Inject
    lateinit var authService: AuthService

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var timeFormatter: TimeFormatter

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var imageRatioResolver: ImageSizeSelector

    /**
     * Scoped to this fragment, so the same view model survives view recreation while the fragment
     * instance lives.
     */
    private val viewModel: BookmarksViewModel by viewModels()

    /**
     * Each empty-state binding stays null until its ViewStub inflates and the matching inflate
     * listener fills it.
     */
    private var loggedEmptyBinding: LayoutBookmarksEmptyLoggedBinding? = null
    private var notLoggedEmptyBinding: LayoutBookmarksEmptyNotLoggedBinding? = null
    private var loginClicks: kotlinx.coroutines.Job? = null

    /**
     * Both adapter fields are set in setupTeasersList, and updateTeasers, getArticleAt and the
     * span lookup read them, so none of these may run before it.
     */
    private lateinit var teaserListAdapter: TeaserListAdapter

    private lateinit var teaserAdapterDelegate: TeaserAdapterDelegate

    /**
     * Lazy so the resources lookup happens on first use, after the fragment is attached, and the
     * span count is then fixed for the fragment's life.
     */
    private val teaserSpanCount by lazy {
        resources.getInteger(R.integer.teaser_list_span_count)
    }

    private val binding by viewBinding(FragmentBookmarksBinding::bind)
    /**
     * The adapter pushes item clicks here, and the collector started in setupTeasersList turns
     * them into events.
     */
    private val clicksSubject: io.reactivex.subjects.PublishSubject<RecyclerItem> = io.reactivex.subjects.PublishSubject.create()

    /**
     * A PublishSubject keeps no history, so events emitted while nothing is subscribed through
     * events are dropped.
     */
    private val eventsSubject: io.reactivex.subjects.PublishSubject<BookmarksEvent> = io.reactivex.subjects.PublishSubject.create()

    private fun hideLoggedEmptyList() {
        binding.bookmarksListRoot.hideStub(
            binding.stubBookmarksEmptyLogged,
            R.id.bookmarks_empty_list_logged
        )
    }

    private fun hideNotLoggedEmptyList() {
        binding.bookmarksListRoot.hideStub(
            binding.stubBookmarksEmptyNotLogged,
            R.id.bookmarks_empty_list_not_logged
        )
    }

    /**
     * Registered as the stub's OnInflateListener, so it runs once, when the stub first inflates,
     * and binds to the inflated layout rather than to the stub.
     */
    private fun bindLoggedStub(stub: ViewStub, view: View) {
        loggedEmptyBinding = LayoutBookmarksEmptyLoggedBinding.bind(view)
    }

    private fun bindNotLoggedStub(stub: ViewStub, view: View) {
        notLoggedEmptyBinding = LayoutBookmarksEmptyNotLoggedBinding.bind(view)
    }

    private fun setupTeasersList() {
        binding.teaserList.layoutManager = createLayoutManager(activity as Activity)
        // The helper is kept as teaserAdapterDelegate because both the diff callback and the span
        // lookup ask it about items later.
        val adapterDelegate = TeaserAdapterHelper(
            createTeaserAdapterConfig(),
            imageRatioResolver
        )
        teaserAdapterDelegate = adapterDelegate
        teaserListAdapter = TeaserListAdapter(adapterDelegate, clicksSubject)
        binding.teaserList.adapter = teaserListAdapter
        // Forward valid teaser clicks as view events while the fragment is resumed
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops whenever the fragment drops below RESUMED and restarts on resume;
            // it ends with the view, so a view created again starts the only collector.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                clicksSubject
                    .filter(::checkValidClick)
                    .asFlow()
                    .collect { click ->
                        when (click) {
                            is RecyclerItem.Teaser -> emitEvent(BookmarksEvent.TeaserClicked(click.position))
                            is RecyclerItem.Bookmark -> emitEvent(BookmarksEvent.BookmarkClicked(click.position))
                            is RecyclerItem.Comment -> emitEvent(BookmarksEvent.CommentClicked(click.position))
                            is RecyclerItem.Tag -> emitEvent(BookmarksEvent.TagClicked(click.position))
                        }
                    }
            }
        }
    }

    /**
     * Does nothing if the activity is gone or finishing; otherwise the host must implement
     * SnackBarContainer, and the snackbar's action sends UndoClicked back through onUndoClicked.
     */
    private fun showUndoSnackbar() {
        if (activity.isFinishingOrNull()) return

        (activity as SnackBarContainer).showActionSnackbar(
            "Bookmark removed",
            getString(R.string.bookmarks_undo),
            this@BookmarksFragment::onUndoClicked
        )
    }

    private fun onUndoClicked(view: View) {
        emitEvent(BookmarksEvent.UndoClicked)
    }

    /**
     * Both empty states are hidden first so the list is the only content on screen.
     */
    private fun showTeasers(items: List<AdvertItem>) {
        hideLoggedEmptyList()
        hideNotLoggedEmptyList()
        showTeaserList()
        updateTeasers(items)
    }

    private fun showTeaserList() {
        binding.teaserList.visibility = View.VISIBLE
    }

    private fun showLoggedEmptyState() {
        hideTeaserList()
        hideNotLoggedEmptyList()
        showLoggedEmptyList()
        // The logged empty state also empties the adapter, unlike the not-logged state, which only
        // hides the list.
        updateTeasers(emptyList())
    }

    private fun showLoggedEmptyList() {
        binding.bookmarksListRoot.showStub(
            binding.stubBookmarksEmptyLogged,
            R.id.bookmarks_empty_list_logged
        )
    }

    /**
     * Unlike the other states, this one leaves the adapter's items in place, so a later Logged
     * state diffs against the last shown list.
     */
    private fun showNotLoggedState() {
        hideTeaserList()
        hideLoggedEmptyList()
        showNotLoggedEmptyList()
    }

    private fun showNotLoggedEmptyList() {
        binding.bookmarksListRoot.showStub(
            binding.stubBookmarksEmptyNotLogged,
            R.id.bookmarks_empty_list_not_logged
        )

        // Stays null, so no login click is wired, until the stub has been inflated and
        // bindNotLoggedStub has filled it. The collector replaces the one before it and ends with
        // the view.
        loginClicks?.cancel()
        // The chain yields null when the binding is missing, and the job field is then cleared
        // rather than kept pointing at the cancelled collector.
        loginClicks = notLoggedEmptyBinding
            ?.loginButton
            ?.let { it.clicks().asFlow() }
            ?.onEach { emitEvent(BookmarksEvent.LoginClicked) }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showError(message: String) {
        if (activity.isFinishingOrNull()) return

        (activity as SnackBarContainer).showSnackbar(message)
    }

    /**
     * The diff compares the adapter's current items with the new list before the data is swapped.
     * Changes are dispatched only after setContentData, so the notifications describe content the
     * adapter already holds. For example, going from three bookmarks to two where the middle one
     * was removed dispatches a single removal at position 1. The diff runs on the calling thread.
     */
    private fun updateTeasers(teasers: List<AdvertItem>) {
        val diffCallback = TeaserDiffCallback(
            teaserListAdapter.getItems(),
            teasers,
            teaserAdapterDelegate
        )
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        teaserListAdapter.setContentData(teasers)

        diffResult.dispatchUpdatesTo(teaserListAdapter)
    }

    private fun hideTeaserList() {
        binding.teaserList.visibility = View.GONE
    }

    /**
     * The loading view is visible only in Loading. Loading and Error leave the list and the empty
     * states as they were, and Error adds only a snackbar.
     */
    override fun render(model: BookmarksState) {
        binding.emptyView.visibility = (model is BookmarksState.Loading).toVisibility()
        when (model) {
            BookmarksState.NotLoggedIn -> showNotLoggedState()
            is BookmarksState.Logged -> showTeasers(model.items)
            BookmarksState.LoggedEmpty -> showLoggedEmptyState()
            is BookmarksState.Error -> showError(
                model.error.localizedMessage
                    ?: getString(R.string.error_unknown_title)
            )
            BookmarksState.Loading -> {}
        }
    }

    /**
     * Positions index the adapter's current items, so they must still match what was on screen
     * when the event was emitted. OpenComments and OpenArticle throw if that position does not
     * hold an article item.
     */
    fun handleSideEffect(sideEffect: BookmarksSideEffect) {
        when (sideEffect) {
            is BookmarksSideEffect.OpenComments -> {
                val article = getArticleAt(sideEffect.position)
                (activity as MainNavigatable).openComments(article.id)
            }
            is BookmarksSideEffect.OpenArticle -> {
                val article = getArticleAt(sideEffect.position)

                (activity as MainNavigatable).openArticle(article)
            }
            is BookmarksSideEffect.OpenLink -> {
                (activity as MainNavigatable)
                    .openLink(sideEffect.url, sideEffect.title)
            }
            BookmarksSideEffect.ShowUndo -> showUndoSnackbar()
        }
    }

    /**
     * Each subscriber receives only the events emitted after it subscribes.
     */
    override fun events(observer: io.reactivex.functions.Consumer<BookmarksEvent>): io.reactivex.disposables.Disposable {
        return eventsSubject.subscribe(observer)
    }

    fun emitEvent(event: BookmarksEvent) {
        eventsSubject.onNext(event)
    }

    /**
     * Receives bus events only while registered, from onViewCreated until onDestroyView; types
     * other than 1 are ignored.
     */
    @org.greenrobot.eventbus.Subscribe
    fun onBookmarkUpdatedEvent(event: BookmarkUpdatedEvent) {
        if (event.type == 1) {
            emitEvent(BookmarksEvent.Refreshed)
        }
    }

    /**
     * Unregistering before the view is torn down stops bus events from emitting into a fragment
     * that no longer has a view.
     */
    override fun onDestroyView() {
        AppEvents.bus.unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.stubBookmarksEmptyLogged.setOnInflateListener(::bindLoggedStub)
        binding.stubBookmarksEmptyNotLogged.setOnInflateListener(::bindNotLoggedStub)
        setupTeasersList()
        // Registration happens with each new view, paired with the unregister in onDestroyView, so
        // there is at most one registration at a time.
        AppEvents.bus.register(this)
        viewModel.bindView(this, viewLifecycleOwner.essentyLifecycle())
    }

    /**
     * The clicked item itself is not inspected. `== false` also rejects a null activity, so clicks
     * pass only when the fragment is visible and its activity exists and is not finishing.
     */
    private fun checkValidClick(click: RecyclerItem): Boolean {
        return isVisible && activity?.isFinishing == false
    }

    private fun createLayoutManager(activity: Activity): RecyclerView.LayoutManager {
        return GridLayoutManager(activity, teaserSpanCount)
            .apply {
                // Every position takes the span size of a standard teaser item
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // The placeholder article item of the default teaser type makes the delegate
                    // return the same span for every position. The delegate is assigned before the
                    // adapter is attached, so it is set by the first layout pass.
                    override fun getSpanSize(position: Int): Int =
                        teaserAdapterDelegate.getItemSpan(AdvertItem.ArticleItem(ArticleUi.EMPTY, false, TeaserType.default().ordinal))
                }
            }
    }

    /**
     * Tablet and span sizes are read once, when the config is built, while ads, teaser comments,
     * orientation and date formatting are read again through getters on each access.
     */
    private fun createTeaserAdapterConfig(): TeaserAdapterConfig {
        val isTabletLayout = resources.getBoolean(R.bool.is_tablet)
        val largeTeaserSpanSize = resources.getInteger(R.integer.teaser_list_span_size_large_teaser)
        val smallTeaserSpanSize = resources.getInteger(R.integer.teaser_list_span_size_small_teaser)

        return object : TeaserAdapterConfig {
            override val isAdsEnabled: Boolean
                get() = flavorConfig.isAdsEnabled

            // Teaser comments need both the flavor's commenting flag and the remote flag to be on.
            override val isTeaserCommentsEnabled: Boolean
                get() = flavorConfig.isCommentingEnabled &&
                    remoteConfig.getBoolean("enable_teaser_comments")
            override val smallSpan: Int = smallTeaserSpanSize
            override val largeSpan: Int = largeTeaserSpanSize
            override val horizontalSpan: Int
                get() = teaserSpanCount
            override val isTablet: Boolean = isTabletLayout
            // The returned lambda reads the current configuration on each call, so it follows
            // rotation without rebuilding the config.
            override val isLandscape: () -> Boolean
                get() = {
                    resources.configuration.orientation == ORIENTATION_LANDSCAPE
                }
            override val formatTeaserDate: (Long) -> String
                get() = { timeFormatter.getTeaserDate(it) }
        }
    }

    /**
     * Throws IllegalArgumentException when the item at the position is any other kind of item,
     * such as an advert.
     */
    private fun getArticleAt(position: Int): ArticleUi {
        return teaserListAdapter
            .getItem(position)
            .let {
                when (it) {
                    is AdvertItem.ArticleItem -> it
                    else -> throw IllegalArgumentException("Position $position is not an article")
                }
            }
            .article
    }

    companion object {
        fun newInstance(): BookmarksFragment = BookmarksFragment()
    }
}
