/*
 * Shows one topic's teasers in a grid RecyclerView and acts as the TeaserView for a
 * TopicTeasersPresenter. The topic key and first-topic flag travel in the arguments bundle built
 * by newInstance and are read in onCreate. onViewCreated then builds the adapter, layout manager
 * and slide-in animation, creates and attaches the presenter, and installs a load-more scroll
 * listener. The presenter drives the screen back through the TeaserView callbacks, while item
 * clicks flow out through clicksSubject as TeaserEvents. Scroll position survives recreation
 * through saved layout-manager state and survives a trip to the article pager through
 * pendingScrollPosition.
 */
package app.ads2

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.AnalyticsModule
import app.articles.ArticleRepository
import app.comments.ArticleCommentsLoader
import config.DeviceConfig
import config.FlavorConfig
import network.NetworkChecker
import app.data.topics.TopicRepository
import app.databinding.FragmentTeaserListBinding
import app.formatting.TimeFormatter
import id.RemoteConfig
import app.scrolling.LoadMoreScrollListener
import app.shared.TeaserListView
import app.snackbar.SnackbarUtils
import sso.SsoEvent
import app.sso.login.AuthService
import app.tags2.TagTopicBuilder
import app.teaser.TeaserAdapterConfig
import app.teaser.TeaserAdapterDelegate
import app.teaser.TeaserAdapterHelper
import app.teaser.TeaserListAdapter
import app.teaser2.AdvertItem
import app.teaser2.RecyclerItem
import app.teaser2.TeaserEvent
import app.util.NetworkUtils
import schedulers.SchedulerProvider
import bookmarks.BookmarksRepository
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Tag
import com.jaltevio.renfrewshirelive.R
import normelix.ImageSizeSelector
import io.reactivex.Observable
import javax.inject.Inject

class TopicTeaserListFragment : InjectableFragment(), TeaserView {

    /**
     * Backing field that is non-null only between onCreateView and onDestroyView; binding throws
     * outside that window, so code that may run late (posted runnables, onSaveInstanceState) reads
     * _binding instead.
     */
    private var _binding: FragmentTeaserListBinding? = null
    private val binding get() = _binding!!

    private lateinit var teaserListAdapter: TeaserListAdapter

    /**
     * Only AdvertItem.ArticleItem entries carry an article, and any other item type at the
     * position throws, so a click on a non-article row fails in mapClickEvent.
     */
    private fun getArticleAt(position: Int): ArticleUi {
        val item = teaserListAdapter.getItem(position)
        if (item is AdvertItem.ArticleItem) return item.article
        throw IllegalArgumentException("Position $position is not an article")
    }

    override lateinit var teaserAdapterDelegate: TeaserAdapterDelegate

    /**
     * Resource values are read once on first access, which needs an attached fragment; they are
     * first touched while onViewCreated builds the layout manager and the adapter config.
     */
    private val spanCountLazy = lazy { getResources().getInteger(R.integer.teaser_list_span_count) }
    private val largeTeaserSpanLazy = lazy { getResources().getInteger(R.integer.teaser_list_span_size_large_teaser) }
    private val smallTeaserSpanLazy = lazy { getResources().getInteger(R.integer.teaser_list_span_size_small_teaser) }
    private val isTabletLazy = lazy { getResources().getBoolean(R.bool.is_tablet) }

    private val spanCount: Int get() = spanCountLazy.value
    private val largeTeaserSpan: Int get() = largeTeaserSpanLazy.value
    private val smallTeaserSpan: Int get() = smallTeaserSpanLazy.value
    private val isTablet: Boolean get() = isTabletLazy.value

    /**
     * Main-thread handler for the delayed refresh-indicator updates; onDestroyView clears its
     * pending callbacks so none touch a null binding.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Assigned in readArguments during onCreate; setUserVisibleHint may run earlier, hence its
     * isInitialized check.
     */
    lateinit var topicKey: String
    private var isFirstTopic = false
    private val clicksSubject = io.reactivex.subjects.PublishSubject.create<RecyclerItem>()
    private var presenter: TopicTeasersPresenter? = null
    private var loadMoreListener: LoadMoreScrollListener? = null
    /**
     * Position in original (unmapped) coordinates to reveal when the next item list arrives; set
     * by onItemAction, possibly replaced by onActivityResult, and consumed and cleared by
     * setRecyclerItems.
     */
    private var pendingScrollPosition: Int? = null
    /**
     * Layout-manager state taken from savedInstanceState and applied once, after the adapter
     * receives data in setRecyclerItems, then cleared so later updates do not jump back.
     */
    private var savedRecyclerState: Parcelable? = null
    /**
     * Latches to true the first time the fragment becomes visible to the user and is never reset
     * here.
     */
    private var wasUserVisible: Boolean = false

    /**
     * Registered by show(); once scrolling stops with the list at its first two rows it
     * unregisters itself and asks the presenter to hide. It also unregisters itself when the
     * activity is gone.
     */
    private val scrollStateListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (isActivityGone(activity)) {
                recyclerView.removeOnScrollListener(this)
            } else {
                if (isIdleState(newState) && isNearTop()) {
                    recyclerView.removeOnScrollListener(this)
                    presenter?.onHideView()
                }
            }
        }

        // SETTLING counts as stopped as well as IDLE, so the check can fire while a fling is still
        // decelerating toward its final position.
        private fun isIdleState(newState: Int) =
            newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_IDLE

        // Positions 0 and 1 count as near the top, and so does -1, which firstVisiblePosition
        // returns without a grid layout manager.
        private fun isNearTop() = firstVisiblePosition <= 1
    }

    @Inject
    lateinit var topicRepository: TopicRepository
    @Inject lateinit var articleRepository: ArticleRepository
    @Inject lateinit var analyticsModule: AnalyticsModule
    @Inject lateinit var flavorConfig: FlavorConfig
    @Inject lateinit var deviceConfig: DeviceConfig
    @Inject lateinit var advertLoader: AdvertLoader
    @Inject lateinit var ssoRepository: AuthService
    @Inject lateinit var commentsLoader: ArticleCommentsLoader
    @Inject lateinit var timeFormatter: TimeFormatter
    @Inject lateinit var schedulerProvider: SchedulerProvider
    @Inject lateinit var tagTopicBuilder: TagTopicBuilder
    @Inject lateinit var networkChecker: NetworkChecker
    @Inject lateinit var newTeaserNotifierManager: NewTeasersNotifier.NotifierRegistry
    @Inject lateinit var bookmarksRepository: BookmarksRepository
    @Inject lateinit var remoteConfig: RemoteConfig
    @Inject
    lateinit var imageRatioResolver: ImageSizeSelector

    /**
     * Missing arguments fall back to an empty topic key and false.
     */
    private fun readArguments() {
        val arguments = arguments
        topicKey = arguments?.getString(TAG_TOPIC_KEY) ?: ""
        isFirstTopic = arguments?.getBoolean(TAG_IS_FIRST_TOPIC, false) ?: false
    }

    /**
     * A fresh presenter is built for each created view and attached at once; onDestroyView calls
     * onDetach on it.
     */
    private fun initPresenter() {
        presenter = TopicTeasersPresenter(
            view = this,
            topicKey = topicKey,
            schedulerProvider = schedulerProvider,
            ssoRepository = ssoRepository,
            analyticsModule = analyticsModule,
            advertLoader = advertLoader,
            tagTopicBuilder = tagTopicBuilder,
            connectionChecker = networkChecker,
            newTeaserNotifier = newTeaserNotifierManager,
            bookmarksRepository = bookmarksRepository,
            flavorConfig = flavorConfig,
            deviceConfig = deviceConfig,
            topicRepository = topicRepository,
            articleRepository = articleRepository,
            remoteConfig = remoteConfig,
            commentsLoader = commentsLoader,
            isFirstTopic = isFirstTopic
        )
        presenter?.onAttach()
    }

    private fun isActivityGone(activity: Activity?) =
        activity == null || activity.isFinishing

    /**
     * item.position is an adapter position, used directly to fetch the article, while the event
     * carries the position mapped back to original coordinates.
     */
    private fun mapClickEvent(item: RecyclerItem): TeaserEvent {
        val ui = getArticleAt(item.position)
        return TeaserEvent.create(item, teaserListAdapter.mapToOriginalPosition(item.position), ui)
    }

    /**
     * Negative positions such as RecyclerView.NO_POSITION (-1) are dropped before mapClickEvent
     * sees them.
     */
    private fun isClickValid(item: RecyclerItem) =
        item.position >= 0 && !isActivityGone(activity)

    /**
     * Pull-to-refresh is handed to the hosting activity, which must implement
     * SwipeRefreshLayout.OnRefreshListener or the cast throws.
     */
    private fun refreshContent() {
        if (isActivityGone(activity)) return
        (activity as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * A retry from tacoView goes through presenter.scheduleAction instead of refreshing directly;
     * with no presenter nothing happens.
     */
    private fun reloadContent() {
        if (isActivityGone(activity)) return
        presenter?.scheduleAction {
            refreshContent()
        }
    }

    /**
     * Only a MainMirrorActivity host supplies a shared pool; other hosts get null and the
     * RecyclerView keeps its own pool.
     */
    private fun getSharedViewPool(activity: Activity): RecyclerView.RecycledViewPool? {
        if (activity !is MainMirrorActivity) return null
        return activity.recycledViewPoolHolder?.viewPool
    }

    private fun setupRecyclerView(activity: Activity) {
        setupAdapter()
        val layoutManager = createLayoutManager(activity)
        binding.recyclerView.setLayoutManager(layoutManager)
        getSharedViewPool(activity)?.run {
            binding.recyclerView.setRecycledViewPool(this)
            // Children go back into the shared pool when the RecyclerView detaches, so other lists
            // using that pool can reuse their views.
            layoutManager.setRecycleChildrenOnDetach(true)
        }
        binding.swipeRefreshLayout.setOnRefreshListener { refreshContent() }
        binding.tacoView.setOnRefreshListener { reloadContent() }
    }

    private fun setupAdapter() {
        // teaserAdapterDelegate must exist before the adapter, which takes it as a constructor
        // argument.
        teaserAdapterDelegate = TeaserAdapterHelper(createAdapterConfig(), imageRatioResolver)
        teaserListAdapter = TeaserListAdapter(teaserAdapterDelegate, clicksSubject)
        binding.recyclerView.setAdapter(wrapWithAnimation(teaserListAdapter))
    }

    // Animates teasers sliding in from half the height of a large teaser image
    private fun wrapWithAnimation(adapter: RecyclerView.Adapter<*>): RecyclerView.Adapter<*> {
        val offset = resources.getDimensionPixelSize(R.dimen.teaser_large_image_with_curve_height) / 2
        val slideIn = AnimationSet(true).apply {
            addAnimation(AlphaAnimation(0f, 1f))
            addAnimation(TranslateAnimation(0f, 0f, offset.toFloat(), 0f))
            duration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
            interpolator = DecelerateInterpolator(1.2f)
        }
        // A delay of 0.1 starts each child's animation one tenth of the animation duration after
        // the previous child's.
        binding.recyclerView.layoutAnimation = LayoutAnimationController(slideIn, 0.1f)
        // The adapter comes back unchanged; the animation is installed on the RecyclerView itself.
        return adapter
    }

    private fun createLayoutManager(activity: Activity): GridLayoutManager {
        return GridLayoutManager(activity, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Span widths come from the adapter per item; a position the adapter rejects, or a
                // finishing activity, yields a span of 1 so layout never asks for an invalid item.
                override fun getSpanSize(position: Int): Int =
                    if (!isActivityGone(activity) &&
                        teaserListAdapter.isValidPosition(position)
                    ) {
                        teaserListAdapter.getItemSpan(teaserListAdapter.getItem(position))
                    } else {
                        1
                    }
            }
        }
    }

    /**
     * Every property is a getter, so flavorConfig, remoteConfig and orientation are read again on
     * each access instead of being captured when the adapter is built.
     */
    private fun createAdapterConfig() = object : TeaserAdapterConfig {
        override val isAdsEnabled: Boolean
            get() = flavorConfig.isAdsEnabled

        override val isTeaserCommentsEnabled: Boolean
            get() = flavorConfig.isCommentingEnabled && remoteConfig.getBoolean("enable_teaser_comments")

        override val largeSpan: Int
            get() = largeTeaserSpan

        override val smallSpan: Int
            get() = smallTeaserSpan

        override val horizontalSpan: Int
            get() = this@TopicTeaserListFragment.spanCount

        override val isTablet: Boolean
            get() = this@TopicTeaserListFragment.isTablet

        override val isLandscape: () -> Boolean
            get() = { resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }

        override val formatTeaserDate: (Long) -> String
            get() = { time -> timeFormatter.getTeaserDate(time) }
    }

    /**
     * Falls back to -1 when the layout manager is null or not a GridLayoutManager.
     */
    override val firstVisiblePosition: Int
        get() = (binding.recyclerView.getLayoutManager() as? GridLayoutManager)?.findFirstVisibleItemPosition()
            ?: -1

    override fun showSsoScreen(ssoAnalytics: AnalyticsModule.SsoAnalytics, event: TeaserEvent) {
        // Opens the sign-in flow with the TeaserList origin on the activity's fragment manager.
        ssoRepository.showSsoEvent(SsoEvent.SsoEventOrigin.TeaserList, requireActivity().supportFragmentManager)
    }

    override fun applyDiff(diffResult: DiffUtil.DiffResult?) {
        // A null diff falls back to notifyDataSetChanged, redrawing the whole list.
        diffResult?.dispatchUpdatesTo(teaserListAdapter) ?: teaserListAdapter.notifyDataSetChanged()
    }

    override fun showLoadingView() {
        logging.Logger.debug("[%s] #showLoadingView", topicKey)
        binding.tacoView.showError(0)
        binding.swipeRefreshLayout.setVisibility(View.GONE)
    }

    override fun showRecyclerView() {
        logging.Logger.debug("[%s] #showRecyclerView", topicKey)
        binding.tacoView.showError(-1)
        binding.swipeRefreshLayout.setVisibility(View.VISIBLE)
    }

    /**
     * The count comes from the load-more listener rather than the adapter, so it also reads 0
     * before onViewCreated installs that listener.
     */
    override fun getAdapterItemCount(): Int = loadMoreListener?.itemCount ?: 0

    override fun wasUserVisibleFlag(): Boolean = wasUserVisible

    override fun updateItem(index: Int, payload: Any) {
        teaserListAdapter.notifyItemChanged(index, payload)
    }

    override fun hide() {
        val activity = this.activity
        if (isActivityGone(activity)) return
        (activity as TeaserListView).hideNewArticleButton(topicKey)
    }

    override val items: List<AdvertItem>
        get() = teaserListAdapter.getItems()

    override fun showBookmarkMessage(isBookmarked: Boolean) {
        if (isActivityGone(activity)) return
        val msgId = if (isBookmarked) {
            R.string.teaser_list_bookmarked
        } else {
            R.string.teaser_list_unbookmarked
        }
        (activity as SnackbarUtils.SnackBarContainer).showSnackbar(getString(msgId))
    }

    override fun scrollToTop() {
        binding.recyclerView.smoothScrollToPosition(0)
    }

    /**
     * Each click is validated before it is mapped, so mapClickEvent never sees a negative position
     * or a finishing activity.
     */
    override fun observeEvents(): Observable<TeaserEvent> =
        clicksSubject.filter(this::isClickValid).map(this::mapClickEvent)

    fun requestReload() {
        presenter?.onReloadRequested()
    }

    override fun setRefreshing(refreshing: Boolean) {
        // The indicator change waits SYNC_INDICATOR_DELAY_MS (50 ms) on the main handler;
        // onDestroyView removes any call still pending.
        mainHandler.postDelayed({ binding.swipeRefreshLayout.setRefreshing(refreshing) }, SYNC_INDICATOR_DELAY_MS)
    }

    override fun showLoadingError() {
        if (isActivityGone(activity)) return
        // While tacoView already shows an error, no snackbar is stacked on top of it.
        if (binding.tacoView.hasError()) return
        val msgId = if (!NetworkUtils.isConnected(activity)) {
            R.string.offline_text
        } else {
            R.string.snackbar_taco_loading_error
        }
        (activity as SnackbarUtils.SnackBarContainer).showError(getString(msgId))
    }

    override fun onItemAction(clickedView: View, position: Int, topicKey: String, topicName: String) {
        if (isActivityGone(activity)) return
        // Remembered so the list can bring this row back into view when items are next delivered
        // after returning from the pager.
        pendingScrollPosition = position
        startActivityForResult(
            ArticleDetailActivity.createIntent(
                requireActivity(), position, topicKey, topicName
            ),
            REQUEST_CODE_ARTICLE_DETAIL
        )
    }

    override fun onLinkClicked(clickedView: View, articleId: String) {
        if (isActivityGone(activity)) return
        startActivity(SingleArticleActivity.createIntent(requireContext(), articleId))
    }

    override fun onTagClicked(clickedView: View, tag: Tag) {
        if (isActivityGone(activity)) return
        val name = tag.name
        // Converts the tag into a topic key so the tag opens as a topic detail screen.
        val tagTopicKey = TopicRepository.topicKeyFor(tag)
        startActivity(
            TopicDetailActivity.createIntent(requireActivity(), tagTopicKey, name)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read here, before any view exists, because onViewCreated needs topicKey
        // for the presenter.
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentTeaserListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        logging.Logger.debug("[%s] #onDestroyView", topicKey)
        // Removed and nulled explicitly so that getAdapterItemCount reports 0 once the view is gone.
        removeScrollListener(loadMoreListener)
        loadMoreListener = null
        binding.recyclerView.clearOnScrollListeners()
        // Clearing the layout manager and adapter makes the RecyclerView release them before the
        // binding is dropped.
        binding.recyclerView.setLayoutManager(null)
        binding.recyclerView.setAdapter(null)
        mainHandler.removeCallbacksAndMessages(null)
        // The presenter is detached while the binding still exists; _binding is nulled only
        // afterwards.
        presenter?.onDetach()
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        presenter?.pauseAdverts()
    }

    override fun onResume() {
        super.onResume()
        presenter?.resumeAdverts()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved when there is no view or no layout manager, so the next onViewCreated
        // finds no state to restore.
        val layoutManager = _binding?.recyclerView?.getLayoutManager() ?: return
        outState.putParcelable(KEY_RECYCLER_VIEW_STATE, layoutManager.onSaveInstanceState())
    }

    override fun onStart() {
        super.onStart()
        logging.Logger.debug("[%s] #onStart", topicKey)
        presenter?.onStartObserving()
    }

    override fun onStop() {
        super.onStop()
        logging.Logger.debug("[%s] #onStop", topicKey)
        presenter?.onStopObserving()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored rather than applied here, because items arrive later through setRecyclerItems.
        savedInstanceState?.let {
            savedRecyclerState = it.getParcelable(KEY_RECYCLER_VIEW_STATE)
        }
        logging.Logger.debug("[%s] #onCreateView", topicKey)
        val activity = this.activity
        // With a finishing activity this returns before creating the adapter, the presenter or the
        // load-more listener.
        if (isActivityGone(activity)) return
        setupRecyclerView(activity!!)
        initPresenter()
        // Uses the layoutManager property, which is valid now because setupRecyclerView just
        // installed a GridLayoutManager, a LinearLayoutManager subclass.
        loadMoreListener = LoadMoreScrollListener(layoutManager).also {
            addScrollListener(it)
        }
    }

    override fun showUnknownErrorView() {
        logging.Logger.debug("[%s] #showUnknownErrorView", topicKey)
        binding.tacoView.showError(2)
        binding.swipeRefreshLayout.setVisibility(View.GONE)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        logging.Logger.debug("[%s] #setUserVisibleHint: %s", if (::topicKey.isInitialized) topicKey else "", isVisibleToUser)
        if (isVisibleToUser) wasUserVisible = true
        // Lets the presenter re-evaluate loading whenever visibility changes; this does nothing
        // before onViewCreated has created a presenter.
        presenter?.updateLoadingFromView()
    }

    /**
     * Example: pendingScrollPosition 12 maps to adapter position 14; with rows 3 to 8 visible, 14
     * is outside, so a smooth scroll to 14 is posted, while with rows 10 to 16 visible nothing
     * scrolls. Either way the pending position is cleared.
     */
    override fun setRecyclerItems(newData: List<AdvertItem>) {
        teaserListAdapter.setContentData(newData)
        // Without a layout manager this returns early and keeps both the saved state and the
        // pending position for a later call.
        val layoutManager = binding.recyclerView.getLayoutManager() ?: return
        savedRecyclerState?.let {
            layoutManager.onRestoreInstanceState(it)
            savedRecyclerState = null
        }

        val finalPos = pendingScrollPosition ?: return

        (layoutManager as LinearLayoutManager).apply {
            val first = findFirstVisibleItemPosition()
            val last = findLastVisibleItemPosition()
            teaserListAdapter.mapToAdapterPosition(finalPos).run {
                if (this < first || this > last) {
                    logging.Logger.debug("#Scrolling to position: %s", this)
                    // Posted so the scroll runs after the new data has been laid out; the runnable
                    // re-reads _binding because the view may be destroyed by then.
                    binding.recyclerView.post {
                        _binding?.recyclerView?.smoothScrollToPosition(this)
                    }
                }
            }
        }
        pendingScrollPosition = null
    }

    /**
     * The cast throws if the layout manager is null, so callers must only use this while the view
     * is set up.
     */
    override val layoutManager: LinearLayoutManager
        get() = (binding.recyclerView.getLayoutManager()) as LinearLayoutManager

    override fun showNoNetworkView() {
        logging.Logger.debug("[%s] #showNoNetworkView", topicKey)
        binding.tacoView.showError(1)
        binding.swipeRefreshLayout.setVisibility(View.GONE)
    }

    override val isReady: Boolean
        get() {
            // True only once the adapter exists, the activity is alive and the binding is present.
            return ::teaserListAdapter.isInitialized && !isActivityGone(activity) && _binding != null
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.run {
            // Only results carrying KEY_SCROLL_POSITION replace the pending position; the current
            // value, or 0, is the fallback passed to getIntExtra.
            if (!hasExtra(KEY_SCROLL_POSITION)) return@run
            pendingScrollPosition = getIntExtra(
                KEY_SCROLL_POSITION,
                pendingScrollPosition ?: 0
            )
        }
    }

    override fun notifyItemChanged(position: Int, payload: Any) {
        // The incoming position is in original coordinates and is mapped to an adapter position
        // here, unlike updateItem, which passes its index through unchanged.
        teaserListAdapter.notifyItemChanged(teaserListAdapter.mapToAdapterPosition(position), payload)
    }

    override fun removeScrollListener(listener: RecyclerView.OnScrollListener?) {
        // A null listener is ignored.
        listener?.run {
            binding.recyclerView.removeOnScrollListener(this)
        }
    }

    override fun addScrollListener(listener: RecyclerView.OnScrollListener?) {
        // A null listener is ignored.
        listener?.run {
            binding.recyclerView.addOnScrollListener(this)
        }
    }

    override fun show() {
        val activity = this.activity
        if (isActivityGone(activity)) return
        (activity as TeaserListView?)?.showNewArticleButton(topicKey)
        // Removing before adding keeps repeated show() calls from registering the listener twice.
        binding.recyclerView.removeOnScrollListener(scrollStateListener)
        binding.recyclerView.addOnScrollListener(scrollStateListener)
    }

    companion object {

        private const val SYNC_INDICATOR_DELAY_MS = 50L
        private const val KEY_RECYCLER_VIEW_STATE = "key_recycler_view_state"
        private const val KEY_SCROLL_POSITION = "key_scroll_position"
        private const val TAG_TOPIC_KEY = "TOPIC_KEY"
        private const val TAG_IS_FIRST_TOPIC = "IS_FIRST_TOPIC"
        /**
         * Request code used when starting the article pager; onActivityResult reads the returned
         * extras.
         */
        private const val REQUEST_CODE_ARTICLE_DETAIL = 10

        /**
         * Packs the topic key and flag into the arguments bundle so readArguments finds them again
         * after the fragment is recreated.
         */
        fun newInstance(topicKey: String, isFirstTopic: Boolean = false) = TopicTeaserListFragment()
            .also {
                it.arguments = Bundle().apply {
                    putString(TAG_TOPIC_KEY, topicKey)
                    putBoolean(TAG_IS_FIRST_TOPIC, isFirstTopic)
                }
            }
    }
}
