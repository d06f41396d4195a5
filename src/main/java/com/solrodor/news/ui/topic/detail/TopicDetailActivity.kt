/*
 * Shows the detail screen for one topic. It loads the topic named by the launching intent, shows a
 * podcast list or a teaser list fragment for it, and lets the user follow or unfollow it from a
 * toolbar menu item. setTopic stores the loaded topic, syncs topicSelected, rebuilds the options
 * menu and adds the list fragment if none exists, so everything selection-related waits on that
 * load. Following requires a login: when logged out, the tapped menu item is kept in
 * pendingMenuItem and the toggle is retried from the login dialog's success callback. A mini
 * player fragment and a connected media browser controller are set up only when the flavor enables
 * podcasts, and the controller follows the start, stop and destroy callbacks.
 */
package com.solrodor.news.ui.topic.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sso.login.AuthService
import com.google.android.material.appbar.AppBarLayout
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.AsyncSetup
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.topic.main.activity.MenuItemNotFoundException
import com.solrodor.news.utils.AnimationUtils
import com.solrodor.news.utils.ToolbarHelper
import com.jaltevio.model.Taco
import com.jaltevio.model.TopicType
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.shared.AppEvents
import config.FlavorConfig
import databinding.TopicDetailBinding
import deeplink.DeepLinkRouter
import discovery.FeatureDiscoveryHelper
import featurediscovery.FeatureDiscoveryManager
import features.TopicBundleFactory
import app.featurediscovery.model.TopicFeatureEvent
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import listeners.UndoSnackbarListener
import logging.Logger
import login.LoginDialogFragment
import media.ConnectedMediaBrowserController
import media.MediaBrowserController
import media.StubMediaBrowserController
import miniplayer.PodcastMiniPlayerFragment
import app.media.item.PodcastsListFragment
import app.media.item.TopicDetailListener
import app.sso.SsoResult
import common.RxTimer
import snackbar.SnackbarHelper
import errors.SsoError
import sso.SsoEvent
import ui.feedback.ErrorSnackbar
import app.ads2.TopicTeaserListFragment
import app.shared.TeaserListView
import app.snackbar.SnackbarUtils
import app.data.topics.TopicRepository
import model.UserInfo
/**
 * Child list fragments call back into the implemented listener and view interfaces, which are the
 * overridden snackbar, playback, refresh and new-article button methods below.
 */
class TopicDetailActivity : TopicDetailActivityBase(), UndoSnackbarListener, TopicDetailListener, TeaserListView,
    SnackbarUtils.SnackBarContainer, SwipeRefreshLayout.OnRefreshListener {

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var featureDiscoveryManager: FeatureDiscoveryManager

    @Inject
    lateinit var ssoRepository: AuthService

    @Inject
    lateinit var topicRepository: TopicRepository

    @Inject
    lateinit var asyncSetup: AsyncSetup

    /**
     * Last vertical offset reported by the app bar, zero when fully expanded and negative as it
     * collapses; read by showNewArticleButton.
     */
    private var scrollOffset = 0
    /**
     * Stays null until loadTopic succeeds; the options menu, the follow update and the feature
     * discovery bundle all read it.
     */
    private var currentTopic: Taco? = null
    private var currentFragment: Fragment? = null
    /**
     * Local follow state, flipped by toggleSelected when the follow update is subscribed and
     * flipped back if that update fails.
     */
    private var topicSelected = false
    private lateinit var mediaBrowserController: MediaBrowserController

    /**
     * Handle of the delayed feature discovery timer; disposed before rescheduling and in onStop.
     */
    private var pendingDisposable: Disposable? = null
    private var podcastMiniPlayer: PodcastMiniPlayerFragment? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Menu item whose toggle is retried after a successful login.
     */
    private var pendingMenuItem: MenuItem? = null
    /**
     * NONE skips locking because Android lifecycle callbacks, where the binding is used, run on
     * the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        TopicDetailBinding.inflate(layoutInflater)
    }

    private val isPodcastsEnabled: Boolean
        get() = flavorConfig.isPodcastsEnabled()


    /**
     * mediaBrowserController is lateinit, so it must be assigned here before onStart calls
     * start(); setContentView must also run before the setup calls that touch binding views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        asyncSetup.prepare().run()
        setContentView(binding.root)
        // A missing extra becomes an empty string, so topicKey and the title are never null.
        val activityTitle = intent.getStringExtra(PARAM_ACTIVITY_TITLE).orEmpty()
        val topicKey = intent.getStringExtra(PARAM_TOPIC_KEY).orEmpty()
        setupToolbar(activityTitle)
        setupNewArticleButton()
        setupPodcastPlayer()
        mediaBrowserController = createMediaBrowserController().apply { initialize() }
        loadTopic(topicKey)
        // Passes false for this key on every creation; setTopicFollowed later passes true for the
        // same key.
        topicRepository.setTopicSelected(topicKey, false)
        // Every fragment attached from now on goes through listenForSsoEvents, so a login dialog
        // shown by showSsoEvent gets the retry listener.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            listenForSsoEvents(fragment)
        }
        // A fresh start only tracks an add-topic intent; after recreation the existing list
        // fragment is found by tag so setTopic does not add a second one.
        if (savedInstanceState == null) {
            if (isAddTopicIntent(intent)) openTopicFromIntent()
        } else handleSavedInstanceState(topicKey)
        scheduleFeatureDiscovery()
    }

    private fun setupToolbar(title: String) {
        val toolbar = binding.tbTopicDetail
        ToolbarHelper.setupWithActivity(toolbar, this, title)
    }

    private fun isAddTopicIntent(intent: Intent): Boolean = DeepLinkRouter.intentMatcher.matches(intent)

    /**
     * The view is tracked in doOnSuccess before the result reaches setTopic; errors are logged and
     * shown as an error snackbar, and the subscription is registered through addDisposable.
     */
    private fun loadTopic(topicKey: String) {
        addDisposable(
            topicRepository
                .getTacoObservable(topicKey)
                .doOnSuccess(::trackTopicView)
                .compose(schedulerTransformer<Taco>())
                .subscribe(::setTopic, ::showErrorLoadingTopic)
        )
    }

    private fun trackTopicView(taco: Taco) {
        analytics.eventTracker().trackTopic(taco.key, taco.name)
    }


    private fun showErrorLoadingTopic(t: Throwable) {
        Logger.error(t)
        val msg = getString(R.string.snackbar_taco_loading_error)
        showErrorSnackbar(msg)
    }

    /**
     * The bundle is built from currentTopic as it is when the timer fires, which may be before the
     * topic has loaded.
     */
    private fun showFeatureDiscovery() = featureDiscoveryManager.show(
        activity = this,
        eventKey = TopicFeatureEvent.ADD_TOPIC.key,
        bundle = createTopicBundle()
    )

    /**
     * Disposing first leaves at most one pending hint; it is shown 1000 ms after scheduling.
     */
    private fun scheduleFeatureDiscovery() {
        RxTimer.dispose(pendingDisposable)
        pendingDisposable = RxTimer.schedule(
            { showFeatureDiscovery() }, 1000L, TimeUnit.MILLISECONDS
        )
    }

    /**
     * Only LoginDialogFragment gets a listener; success retries the toggle with the stored menu
     * item, and failure shows the SSO error on the content root view.
     */
    private fun listenForSsoEvents(fragment: Fragment) {
        if (fragment is LoginDialogFragment)
            fragment.setListener(object : LoginDialogFragment.LoginDialogListener {
                override fun onSuccess(
                    userInfo: SsoResult<UserInfo>,
                    origin: SsoEvent.SsoEventOrigin
                ) = retryTopicSelection(pendingMenuItem)

                override fun onError(ssoError: SsoError) {
                    val view = findViewById<View>(android.R.id.content).rootView
                    ErrorSnackbar.showError(ssoError, view, this@TopicDetailActivity)
                }
            })
    }

    /**
     * Logged-in users toggle at once; otherwise the item is stored and the login flow is shown,
     * and the dialog's success callback calls back here.
     */
    private fun toggleTopicSelection(item: MenuItem?) = when {
        ssoRepository.isLoggedIn() -> selectTopic(item)
        else -> {
            pendingMenuItem = item
            ssoRepository.showSsoEvent(SsoEvent.SsoEventOrigin.Toolbar, supportFragmentManager)
        }
    }

    /**
     * doOnSubscribe flips topicSelected before the callable in createTopicSelectionChain reads it,
     * so the new state is what gets written. Example: an unfollowed topic flips false to true, and
     * the repository is asked to follow it; on error the flag is flipped back and the error is
     * logged.
     */
    private fun selectTopic(item: MenuItem?) =
        addDisposable(
            createTopicSelectionChain()
                .compose(getSelectionScheduler())
                .doOnSubscribe { toggleSelected() }
                .subscribe({ onToggleComplete(item) }) { toggleSelected(); Logger.error(it) }
        )

    /**
     * The snackbar text and the posted icon update both read the already flipped topicSelected.
     */
    private fun onToggleComplete(item: MenuItem?) {
        showTopicAddedSnackbar()
        updateMenuIconLater(item)
    }

    /**
     * The flag is read on the io scheduler, the repository update is built on the main thread, and
     * andThen posts the update event only after the update completes, so a failed update posts
     * nothing.
     */
    private fun createTopicSelectionChain(): Completable =
        Single.fromCallable { isTopicSelected() }
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .flatMapCompletable { isSelected ->
                updateTopicSelection(isSelected)
            }
            .andThen(notifyTopicSelected())

    private fun isTopicSelected(): Boolean = topicSelected

    /**
     * Requires a loaded topic, since currentTopic is dereferenced with !!.
     */
    private fun updateTopicSelection(isSelected: Boolean): Completable {
        val topic = currentTopic!!
        return topicRepository.updateTopicFollowCompletable(topic.key, isSelected)
    }

    private fun notifyTopicSelected(): Completable = Completable.fromAction {
        val event = SelectedTopicsUpdatedEvent.createFromTopicDetail()
        AppEvents.bus.post(event)
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, now with a topic, so the
     * add/remove item appears; the fragment is added only if none was created or restored.
     */
    private fun setTopic(topic: Taco) {
        currentTopic = topic
        topicSelected = topic.isSelected
        invalidateOptionsMenu()
        if (currentFragment == null)
            showTopicFragment(topic.key, topic.type)
    }

    private fun fadeIn(view: View?) {
        view?.alpha = 1.0f
    }

    private fun handleSavedInstanceState(topicKey: String) {
        restoreTopicFragment(topicKey)
    }

    /**
     * Uses the same tag as showTopicFragment, so a fragment the fragment manager restored is
     * reused.
     */
    private fun restoreTopicFragment(topicKey: String) {
        currentFragment = supportFragmentManager.findFragmentByTag(getFragmentTag(topicKey))
    }

    private fun restoreMiniPlayer(savedInstanceState: Bundle?) {
        // Only the container visibility is restored here. The mini player fragment itself is
        // restored by the fragment manager and picked up by setupPodcastPlayer.
        if (savedInstanceState?.getBoolean(BUNDLE_MINI_PLAYER) == true
        ) binding.mcvPodcastsMiniPlayer.visibility = View.VISIBLE
    }

    /**
     * Saves false when there is no mini player, such as when podcasts are disabled.
     */
    private fun saveMiniPlayerState(outState: Bundle) {
        val isMiniPlayerVisible = podcastMiniPlayer?.isVisible ?: false
        outState.putBoolean(BUNDLE_MINI_PLAYER, isMiniPlayerVisible)
    }

    /**
     * The offset listener feeds scrollOffset, and the fragment is passed as a lambda so each use
     * gets whichever fragment is current at that time.
     */
    private fun setupNewArticleButton() {
        binding.ablTopicDetail.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener(::onAppBarOffsetChanged)
        )
        val newArticleMarginBottom =
            resources.getDimensionPixelSize(R.dimen.topic_detail_new_article_button_bottom_margin)
        val newArticleButtonView = binding.btnTopicNewArticles.btnTopicNewArticles
        MainMirrorActivity.setupNewArticlesButton(
            newArticleButtonView,
            { getCurrentArticleFragment() },
            newArticleMarginBottom
        )
    }

    fun getCurrentArticleFragment(): TopicTeaserListFragment? =
        currentFragment as? TopicTeaserListFragment

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        scrollOffset = verticalOffset
    }

    private fun setupPodcastPlayer() {
        if (!isPodcastsEnabled) {
            Logger.debug("Podcasts disabled")
            return
        }
        // After recreation the restored mini player is kept, not joined by a second one.
        val restored = supportFragmentManager.findFragmentById(R.id.mcvPodcastsMiniPlayer) as? PodcastMiniPlayerFragment
        val podcastMiniPlayer = restored ?: PodcastMiniPlayerFragment.newInstance()
        this.podcastMiniPlayer = podcastMiniPlayer
        if (restored == null) podcastMiniPlayer.let { miniPlayerFragment ->
            supportFragmentManager
                .beginTransaction()
                .add(R.id.mcvPodcastsMiniPlayer, miniPlayerFragment)
                .commit()
        }
    }

    private fun showTopicFragment(topicKey: String, topicCategory: TopicType) {
        // Creating the detail fragment and adding it to the host activity
        val fragment = createTopicFragment(topicKey, topicCategory)
        currentFragment = fragment
        if (fragment != null) {
            fragment.userVisibleHint = true
            supportFragmentManager.beginTransaction()
                .replace(R.id.flTopicDetail, fragment, getFragmentTag(topicKey))
                .commit()
        }
    }

    /**
     * Podcast topics get a podcast list and all other types a teaser list; only the teaser list is
     * returned by getCurrentArticleFragment, so refresh and the new-article button act only on it.
     */
    private fun createTopicFragment(
        topicKey: String,
        topicCategory: TopicType
    ): Fragment = when (topicCategory) {
        TopicType.Podcast -> PodcastsListFragment.newInstance(topicKey)
        else -> TopicTeaserListFragment.newInstance(topicKey)
    }

    /**
     * Hiding has no animated variant; both hide paths end in hidePlaybackControls.
     */
    override fun showPlaybackControlsAnimated() {
        showPlaybackControls(animated = true)
    }

    override fun hidePlaybackControlsAnimated() {
        hidePlaybackControls()
    }

    override fun hidePlaybackControls() {
        Logger.debug("hidePlaybackControls")

        // commitAllowingStateLoss lets the hide go through even after the activity state has been
        // saved.
        binding.mcvPodcastsMiniPlayer.visibility = View.GONE
        podcastMiniPlayer?.let {
            supportFragmentManager.beginTransaction().hide(it).commitAllowingStateLoss()
        }
    }

    private fun showPlaybackControls(animated: Boolean) {
        Logger.debug("showPlaybackControls")
        // Returns early if the player is already shown, and does nothing when there is no mini
        // player.
        if (podcastMiniPlayer?.isVisible == true) return
        podcastMiniPlayer?.let {
            supportFragmentManager.beginTransaction().show(it).commitAllowingStateLoss()
            val miniPlayerParams =
                binding.mcvPodcastsMiniPlayer.layoutParams as CoordinatorLayout.LayoutParams
            miniPlayerParams.bottomMargin = resources.getDimensionPixelSize(
                R.dimen.topic_detail_activity_new_article_button_bottom_margin
            )
            binding.mcvPodcastsMiniPlayer.visibility = View.VISIBLE
            fadeIn(binding.mcvPodcastsMiniPlayer)
            // When animated, the container starts transparent and AnimationUtils fades it in from
            // an offset equal to the mini player height.
            if (animated) {
                binding.mcvPodcastsMiniPlayer.alpha = 0f
                val miniPlayerHeight =
                    resources.getDimensionPixelSize(R.dimen.podcast_mini_player_height)
                AnimationUtils.fadeInFromOffset(binding.mcvPodcastsMiniPlayer, miniPlayerHeight)
            }
        }
    }

    /**
     * topicSelected was already flipped, so true here means the topic was just added.
     */
    private fun showTopicAddedSnackbar() {
        val stringResId =
            if (topicSelected) R.string.snackbar_topic_added else R.string.snackbar_topic_removed
        val message = getString(stringResId)
        showSnackbar(message)
    }

    /**
     * Picks a real or stub controller from the podcast flag, so the lifecycle calls and the media
     * browser getters work in both modes.
     */
    private fun createMediaBrowserController(): MediaBrowserController = when {
        isPodcastsEnabled -> ConnectedMediaBrowserController(this)
        else -> StubMediaBrowserController()
    }

    override fun getMediaBrowser(): MediaBrowserCompat {
        return mediaBrowserController.mediaBrowser
    }

    override fun getConnectedObservable(): Observable<Any> {
        return mediaBrowserController.onConnected()
    }

    /**
     * Example: topic key "abc" gives the tag "TopicDetailActivity_abc".
     */
    private fun getFragmentTag(topicKey: String): String {
        return TAG + "_" + topicKey
    }

    override fun onStart() {
        super.onStart()
        mediaBrowserController.start()
    }

    /**
     * Tracks the open with the raw extra, which may be null.
     */
    private fun openTopicFromIntent() {
        val topicKey = intent.getStringExtra(PARAM_TOPIC_KEY)
        analytics.topicTracker().trackOpen(topicKey)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (isAddTopicIntent(intent)) openTopicFromIntent()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        analytics.eventTracker().resetTimer()
    }

    /**
     * Disposes the pending feature discovery timer; it is scheduled only in onCreate, so it is not
     * rescheduled on a later start.
     */
    override fun onStop() {
        super.onStop()
        mediaBrowserController.stop()
        RxTimer.dispose(pendingDisposable)
    }

    /**
     * The controller is destroyed before the base class tears the activity down.
     */
    override fun onDestroy() {
        mediaBrowserController.destroy()
        super.onDestroy()
    }

    /**
     * Until the topic loads the menu stays empty; setTopic's invalidateOptionsMenu rebuilds it
     * with the icon matching topicSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (currentTopic == null) return true
        menuInflater.inflate(R.menu.menu_taco_detail, menu)
        updateMenuIconState(menu.findItem(R.id.action_add_remove_topic))
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Toggling still falls through to super, so the base class decides the return value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.action_add_remove_topic)
            toggleTopicSelection(item)
        return super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreMiniPlayer(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveMiniPlayerState(outState)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // if there is no change to commit, no need to notify that this should be dismissed.
        if (!hasSelectionChanged()) {
            setResult(Activity.RESULT_CANCELED)
        }

        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    fun hasSelectionChanged(): Boolean {
        return currentTopic != null && topicSelected != currentTopic!!.isSelected
    }

    /**
     * Shows the feature discovery hint on the add/remove topic menu item, if its view exists.
     */
    fun showFeatureDiscoveryOnMenuItem(): Boolean {
        val view = findViewById<View>(R.id.action_add_remove_topic)
        if (view != null && !isFinishing) {
            return FeatureDiscoveryHelper.showForView(this, view)
        }
        // Reached when the view is missing or the activity is finishing; the error is reported and
        // no hint is shown.
        Logger.report(MenuItemNotFoundException("Could not find menu item view"))
        return false
    }

    override fun showSnackbar(message: String) {
        SnackbarHelper.showSnackbar(binding.clTopicDetail, message)
    }

    override fun showErrorSnackbar(message: String) {
        SnackbarHelper.showErrorSnackbar(binding.clTopicDetail, message)
    }

    override fun showError(message: String) = showErrorSnackbar(message)

    override fun showActionSnackbar(message: String, actionText: String, action: (View) -> Unit) {
        // Wraps the lambda as a click listener and reuses the undo snackbar helper, with no second
        // argument, as showUndoSnackbar does.
        SnackbarHelper.showUndoSnackbar(binding.clTopicDetail, null, message, actionText, View.OnClickListener(action))
    }

    /** Pull to refresh in the topic's list asks for the topic's teasers again. */
    override fun onRefresh() {
        getCurrentArticleFragment()?.requestReload()
    }

    override fun showNewArticleButton(topicKey: String) {
        // if the currentScroll offset is negative when the new article button is visible
        // animate it from its current position.
        if (scrollOffset < 0) {
            // Example: an offset of -40 moves the button down by 80 pixels before popIn animates
            // it.
            binding.btnTopicNewArticles.btnTopicNewArticles.setTranslationY((-scrollOffset * 2).toFloat())
        }
        AnimationUtils.popIn(binding.btnTopicNewArticles.btnTopicNewArticles)
    }

    override fun hideNewArticleButton(topicKey: String) {
        AnimationUtils.popOut(binding.btnTopicNewArticles.btnTopicNewArticles)
    }

    override fun setTopicFollowed() {
        // Does nothing until the topic has loaded.
        currentTopic?.also { topicRepository.setTopicSelected(it.key, true) }
    }

    override fun refreshPodcastPlayer() {
        podcastMiniPlayer?.refresh()
    }

    override fun showUndoSnackbar(
        message: String,
        dismissBtnMessage: String,
        undoClickListener: View.OnClickListener
    ) {
        SnackbarHelper.showUndoSnackbar(binding.clTopicDetail, null, message, dismissBtnMessage, undoClickListener)
    }

    override fun getActivity(): Activity = this

    /**
     * Keeps the local flag and the loaded topic object in step; selectTopic calls it once on
     * subscribe and again on error to revert.
     */
    private fun toggleSelected() {
        topicSelected = !topicSelected
        currentTopic?.isSelected = topicSelected
    }

    private fun updateMenuIconLater(item: MenuItem?) {
        // Posted to the main looper so the icon changes after the completing chain callback
        // returns.
        mainHandler.post { updateMenuIcon(item) }
    }

    private fun retryTopicSelection(item: MenuItem?) {
        toggleTopicSelection(item)
    }

    private fun updateMenuIcon(item: MenuItem?) {
        updateMenuIconState(item)
    }

    /**
     * The icon follows topicSelected; a null item is ignored.
     */
    fun updateMenuIconState(item: MenuItem?) {
        val addRemoveTopic =
            if (topicSelected) R.drawable.ic_topic_added else R.drawable.ic_add_topic
        item?.setIcon(addRemoveTopic)
    }

    private fun <T> schedulerTransformer(): SingleTransformer<T, T> =
        schedulers.applySchedulers()

    private fun getSelectionScheduler(): CompletableTransformer =
        schedulers.completableSchedulers()

    /**
     * Results go to the teaser list fragment first, then to the login dialog through the fragment
     * manager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getCurrentArticleFragment()?.onActivityResult(requestCode, resultCode, data)

        LoginDialogFragment.forwardActivityResult(
            supportFragmentManager, requestCode, resultCode, data
        )
    }


    private fun createTopicBundle() =
        TopicBundleFactory.createBundle(currentTopic)

    companion object {

        // Extra keys written by createIntent and read in onCreate; BUNDLE_MINI_PLAYER is written
        // on save and read on restore.
        private const val PARAM_TOPIC_KEY = "topic_key"
        private const val PARAM_ACTIVITY_TITLE = "activity_title"
        private const val BUNDLE_MINI_PLAYER = "mini_player"

        private val TAG = TopicDetailActivity::class.java.simpleName

        // Null key or title extras are read back as empty strings in onCreate.
        fun createIntent(context: Context, topicKey: String?, activityTitle: String?): Intent =
            Intent(context, TopicDetailActivity::class.java).apply {
                putExtra(PARAM_TOPIC_KEY, topicKey)
                putExtra(PARAM_ACTIVITY_TITLE, activityTitle)
            }
    }
}
