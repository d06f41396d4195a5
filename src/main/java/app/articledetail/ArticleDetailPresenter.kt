/*
 * Drives an article detail screen from the host's lifecycle calls: onCreate sets the first view
 * state, loads the taco and listens for login or logout events with bookmark origin, onStart
 * starts deep-link listening and the toolbar click stream, onStop sends the close event and clears
 * subscriptions, and onDestroy tears down the footer, Taboola, the dialog and the SSO listener.
 * Each article switch goes through onArticleChanged, which pairs analytics close and open events,
 * marks the article read and restarts the author timer. Toolbar taps are dispatched by view id. A
 * bookmark tap while logged out dispatches an SSO event, and a later matching login event reruns
 * the toggle.
 */
package app.articledetail

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import analytics.AnalyticsModule
import app.android.isDarkMode
import app.elrivo.NextArticlesPresenter
import app.articles.ArticleRepository
import app.common.Initializer
import config.FlavorConfig
import network.NetworkChecker
import app.data.topics.TopicRepository
import events.ArticleEvent
import featurediscovery.FeatureDiscoveryManager
import app.featurediscovery.model.ArticleBundles.createArticleUiBundle
import app.featurediscovery.model.TopicFeatureEvent
import prefs.UserPrefManager
import common.RxTimer
import schedulers.SchedulerProvider
import app.sso.SsoResult
import sso.SsoEvent
import app.sso.login.AuthService
import model.UserInfo
import app.taboola.TaboolaController
import topiclock.TopicLocker
import bookmarks.BookmarksRepository
import com.solrodor.news.utils.AuthorUtils
import com.solrodor.news.utils.ShareHelper
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Taco
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.shared.AppEvents
import io.reactivex.Completable
import io.reactivex.ObservableTransformer
import java.util.concurrent.TimeUnit
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar

/**
 * A Presenter responsible for updating an [ArticleDetailView] view with content.
 */
abstract class ArticleDetailPresenter<T : ArticleDetailView>(
    val view: T,
    private val deepLinkingController: ArticlePresenter,
    val footerController: NextArticlesPresenter,
    val taboolaController: TaboolaController,
    val networkChecker: NetworkChecker,
    private val bookmarksRepository: BookmarksRepository,
    val ssoRepository: AuthService,
    private val flavorConfig: FlavorConfig,
    private val topicRepository: TopicRepository,
    val articleRepository: ArticleRepository,
    val analyticsModule: AnalyticsModule,
    private val featureDiscoveryManager: FeatureDiscoveryManager,
    val userPrefManager: UserPrefManager,
    val schedulerProvider: SchedulerProvider,
    val topicLocker: TopicLocker
) {

    /**
     * Pending author-page timer; replaced on each article change and disposed in onStop so the
     * author page cannot open after the screen stops.
     */
    private var timerDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Current toolbar click subscription; it is also held in disposables, so onStop ends it as
     * well.
     */
    private var toolbarClicks: io.reactivex.disposables.Disposable? = null
    /**
     * Cleared, not disposed, in onStop: a cleared CompositeDisposable still accepts new
     * subscriptions after the next onStart, while a disposed one would dispose them at once.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Kept apart from disposables so the SSO listener outlives onStop; it lives from onCreate
     * until onDestroy.
     */
    private val ssoDisposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Set only by loadTaco and only with a non-null, non-empty value, so a failed lookup keeps the
     * earlier value (null at first).
     */
    var taco: Taco? = null
        private set
    /**
     * At most one text-resize dialog is held; showTextResizeDialog replaces it and onDestroy
     * cancels it.
     */
    private var textResizeDialog: Dialog? = null

    /**
     * Articles with an open event sent and no close event yet, so each close pairs with an open.
     * Example: open A, onStop closes A and removes it, then onArticleChanged(A, B) finds A absent
     * and sends no second close.
     */
    private val trackedArticles: MutableSet<ArticleUi> by lazy { mutableSetOf<ArticleUi>() }

    init {
        Initializer()
    }

    private val mainScheduler
        get() = schedulerProvider.mainThread()

    private val bookmarksTracker
        get() = analyticsModule.getBookmarksTracker()

    /**
     * May be null; share and bookmark taps do nothing then, and the loading indicator stays hidden
     * in onCreate.
     */
    abstract val articleUi: ArticleUi?

    abstract val articleId: String

    /**
     * Called with the Profile origin when the user-info lookup in observeSsoUserInfo finds no
     * logged-in user with a display name.
     */
    abstract fun showSsoPrompt(origin: SsoEvent.SsoEventOrigin)

    private fun addDisposable(disposable: io.reactivex.disposables.Disposable) {
        disposables.add(disposable)
    }

    /**
     * Call when the host activity starts.
     */
    open fun onStart() {
        logging.Logger.debug("#start")
        deepLinkingController.startListening()
        observeToolbarClicks()
    }

    /**
     * Call when the host activity stops.
     */
    open fun onStop() {
        logging.Logger.debug("#stop")
        // Runs before disposables.clear(); Completable.fromAction with no subscribeOn runs the
        // tracker call during subscribe, so the close event is sent before the subscription is
        // cleared.
        trackArticleClosed(articleUi)
        deepLinkingController.stopListening()
        disposables.clear()
        // Stops a pending author timer so openAuthorPage cannot fire on a stopped screen.
        RxTimer.dispose(timerDisposable)
    }

    /**
     * Call when the host activity is destroyed.
     */
    open fun onDestroy() {
        logging.Logger.debug("#destroy")

        footerController.clearArticles()
        taboolaController.destroy()

        // Cancels the dialog only if it is on screen, then drops the reference either way.
        textResizeDialog?.run {
            if (isShowing) {
                cancel()
            }
            textResizeDialog = null
        }

        ssoDisposables.dispose()
    }

    open fun onCreate() {
        logging.Logger.debug("#create")

        // With no network the error state is rendered, but setup still continues below.
        if (!networkChecker.isConnected()) {
            view.renderState(ArticleNavState.ErrorNavState.NoNetworkNavState)
        }
        view.setBookmarkEnabled(flavorConfig.isBookmarksEnabled())
        // Shows the loading indicator only if the flavor enables it and articleUi exists with
        // isLoadingEnabled true.
        view.setLoadingVisible(flavorConfig.isLoadingIndicatorEnabled() && articleUi?.isLoadingEnabled == true)
        loadTaco()

        // Only LoginSuccess or LoggedOut events whose origin is Bookmark reach onSsoEvent, which
        // reruns the bookmark toggle after the login started by onBookmarkToolbarClick.
        ssoDisposables.add(
            ssoRepository.getUserInfoEvents()
                .compose(observableTransformer<SsoEvent>())
                .filter { isSsoLoginOrLogoutEvent(it) }
                .filter { isBookmarkOriginEvent(it) }
                .subscribe { onSsoEvent(it) }
        )
    }

    /**
     * Runs on start and again on each article change; the previous subscription is dropped
     * first, so a tap is handled once.
     */
    private fun observeToolbarClicks() {
        // The previous stream is ended first, since onStart and every article change both call
        // this.
        RxTimer.dispose(toolbarClicks)
        toolbarClicks = view.toolbarClicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(
                { onToolbarClick(it) },
                { logging.Logger.error(it) })
        addDisposable(toolbarClicks!!)
    }

    private fun addBookmark(articleEntry: ArticleUi) {
        // The repository write runs first on the io scheduler; tracking and setting the flag
        // follow only if it completes, and the view update runs on the main thread. A failure
        // skips all of these and is logged.
        addDisposable(
            bookmarksRepository
                .addBookmarks(listOf(articleEntry.id))
                .andThen(bookmarkAddedCompletable(articleEntry.id))
                .doOnComplete { markAsBookmarked(articleEntry) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(mainScheduler)
                .subscribe(::onBookmarkAddSuccess, { logging.Logger.error(it) })
        )
    }

    /**
     * andThen subscribes to this only after the repository call completes, and fromAction delays
     * the tracker call until then.
     */
    private fun bookmarkAddedCompletable(articleId: String): Completable {
        return Completable.fromAction { trackBookmarkAdded(articleId) }
    }

    private fun trackBookmarkAdded(articleId: String) {
        bookmarksTracker.bookmarkArticle(articleId)
    }

    private fun markAsBookmarked(articleEntry: ArticleUi) {
        // Runs from doOnComplete before observeOn, so the flag changes on the io thread.
        articleEntry.isBookmarked = true
    }

    private fun onBookmarkAddSuccess() {
        onBookmarkAdded()
    }

    private fun removeBookmark(articleEntry: ArticleUi) {
        // Mirrors addBookmark: remove, then track, then clear the flag, with view updates on the
        // main thread.
        addDisposable(
            bookmarksRepository
                .removeBookmarks(listOf(articleEntry.id))
                .andThen(bookmarkRemovedCompletable(articleEntry.id))
                .doOnComplete { markAsUnbookmarked(articleEntry) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(mainScheduler)
                .subscribe(::onBookmarkRemoveSuccess, { logging.Logger.error(it) })
        )
    }

    private fun bookmarkRemovedCompletable(articleId: String): Completable {
        return Completable.fromAction { trackBookmarkRemoved(articleId) }
    }

    private fun trackBookmarkRemoved(articleId: String) {
        bookmarksTracker.unbookmarkArticle(articleId)
    }

    private fun markAsUnbookmarked(articleEntry: ArticleUi) {
        articleEntry.isBookmarked = false
    }

    private fun onBookmarkRemoveSuccess() {
        onBookmarkRemoved()
    }

    /**
     * True only when the flavor's scrim flag is set and either dark mode is on or the header is
     * not dark. Example: light mode with a dark header gives false.
     */
    protected open fun shouldShowScrim(articleEntry: ArticleUi): Boolean {
        return view.context.run {
            (isDarkMode() || !articleEntry.hasDarkHeader) &&
                resources.getBoolean(R.bool.isScrimEnabledForFlavor)
        }
    }

    /**
     * Opening is a change from no article, so no close event is sent.
     */
    protected open fun onArticleOpened(articleUi: ArticleUi) = onArticleChanged(null, articleUi)

    open fun onArticleChanged(prevArticle: ArticleUi?, newArticle: ArticleUi) {
        // The previous article is closed before the new one is opened, keeping each open paired
        // with one close in trackedArticles.
        trackArticleClosed(prevArticle)
        trackArticleOpened(newArticle)
        markArticleRead(newArticle)
        loadTaboolaWidget(newArticle)

        // Restarts the countdown; openAuthorPage runs AUTHOR_DURATION ms later unless another
        // change or onStop disposes it first.
        startAuthorPageTimer()
        view.setCommentsEnabled(true)
        // Subscribes again, so the new article's taps are handled once.
        observeToolbarClicks()
        // The bookmark action shows the bookmarked state. onBookmarkAdded and onBookmarkRemoved
        // keep it in step after a toggle.
        view.setBookmarked(newArticle.isBookmarked)
        view.setLoadingVisible(flavorConfig.isLoadingIndicatorEnabled() && newArticle.isLoadingEnabled)
        view.setFullscreen(shouldShowScrim(newArticle))

        view.showCommentsAction()
    }

    open fun loadTaboolaWidget(articleUi: ArticleUi) {
        taboolaController.load(articleUi)
    }

    /**
     * Use this to perform the same actions as when the user clicks on the bookmark toolbar item.
     */
    fun onSsoLoggedIn() = onBookmarkToolbarClick()

    private fun onToolbarClick(clickedViewId: Int) {
        dispatchToolbarItem(clickedViewId)
    }

    protected open fun openAuthorPage() {
        val context: Context = view.context
        val articleBundle: Bundle = createArticleBundle()
        // The view's context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        featureDiscoveryManager.show(context as Activity, TopicFeatureEvent.AUTHOR.key, articleBundle)
    }

    private fun createArticleBundle(): Bundle {
        // Built from the current articleUi, which may be null.
        return createArticleUiBundle(articleUi)
    }

    /**
     * Any other id throws. From the click stream, RxJava passes the throw to the error handler,
     * which logs it and ends that subscription until observeToolbarClicks runs again.
     */
    protected fun dispatchToolbarItem(clickedViewId: Int) {
        when (clickedViewId) {
            R.id.article_detail_bottom_toolbar_share -> onShareToolbarClick()
            R.id.article_detail_bottom_toolbar_comments -> onCommentsToolbarClick()
            R.id.article_detail_bottom_toolbar_bookmarks -> onBookmarkToolbarClick()
            R.id.article_detail_bottom_toolbar_text_resize -> showTextResizeDialog()
            else -> throw IllegalArgumentException("Unknown menu item!")
        }
    }

    /**
     * Fetches user info once: a logged-in user with a non-empty display name reloads the article,
     * and anything else shows the Profile SSO prompt.
     */
    fun observeSsoUserInfo() {
        addDisposable(
            ssoRepository.getUserInfo()
                .compose(singleTransformer<SsoResult<UserInfo>>())
                .subscribe({ onUserInfoSsoResult(it) }, { logging.Logger.error(it) })
        )
    }

    fun openDeepLink(deepLinkUrl: String, inApp: Boolean) {
        deepLinkingController.openUrl(deepLinkUrl, inApp)
    }

    fun openArticleDeepLink(deepLinkUrl: String, articleId: String) {
        deepLinkingController.openArticle(deepLinkUrl, articleId)
    }

    fun flushAnalytics() {
        analyticsModule.tracker.flush()
    }

    fun loadTaco() {
        // A null or empty taco leaves the field unchanged.
        val taco: Taco? = topicRepository.getTaco(articleId)
        if (taco != null && !Taco.isEmpty(taco)) {
            this.taco = taco
        }
    }

    private fun onBookmarkAdded() {
        // Posts the page-view event before the view shows the message and updates the bookmark
        // action.
        trackPageView()
        view.showBookmarkAdded()
        view.setBookmarked(true)
    }

    private fun onBookmarkRemoved() {
        trackPageView()
        view.showBookmarkRemoved()
        view.setBookmarked(false)
    }

    private fun trackPageView() {
        // Uses the abstract articleId, not the id of the bookmarked entry.
        AppEvents.bus().post(ArticleEvent.forArticle(articleId))
    }

    private fun trackArticleOpened(articleEntry: ArticleUi) {
        // Recorded before subscribing, so a close that follows finds the article even if the
        // tracker call fails.
        trackedArticles.add(articleEntry)
        addDisposable(
            trackArticleOpenedCompletable(articleEntry)
                .observeOn(mainScheduler)
                .subscribe(::logArticleOpenedSuccess, ::logArticleOpenedError)
        )
    }

    private fun trackArticleClosed(articleEntry: ArticleUi?) {
        // The return inside the inline also exits trackArticleClosed, so untracked or null
        // articles send nothing.
        articleEntry?.also { article ->
            if (!trackedArticles.contains(article)) return

            trackedArticles.remove(article)
            addDisposable(
                trackArticleClosedCompletable(article)
                    .observeOn(mainScheduler)
                    .subscribe(::logArticleClosedSuccess, ::logArticleClosedError)
            )
        }
    }

    private fun trackArticleOpenedCompletable(articleEntry: ArticleUi): Completable {
        return Completable.fromAction { trackArticleOpenedEvent(articleEntry) }
    }

    private fun trackArticleClosedCompletable(articleEntry: ArticleUi): Completable {
        return Completable.fromAction { trackArticleClosedEvent(articleEntry) }
    }

    private fun trackArticleOpenedEvent(articleEntry: ArticleUi) {
        // Author names are joined into one value before being passed to the tracker.
        analyticsModule.tracker.trackArticleOpened(
            articleEntry.shareUrl,
            articleEntry.title,
            AuthorUtils.joinAuthorNames(articleEntry.authors),
            articleEntry.section
        )
    }

    private fun trackArticleClosedEvent(articleEntry: ArticleUi) {
        analyticsModule.tracker.trackArticleClosed(articleEntry.shareUrl)
    }

    private fun logArticleOpenedSuccess() {
        logging.Logger.debug("Tracked article opened successfully")
    }

    private fun logArticleClosedSuccess() {
        logging.Logger.debug("Tracked article closed successfully")
    }

    private fun logArticleOpenedError(throwable: Throwable) {
        logging.Logger.error(throwable)
    }

    private fun logArticleClosedError(throwable: Throwable) {
        logging.Logger.error(throwable)
    }

    private fun markArticleRead(articleEntry: ArticleUi) {
        // Articles already read are skipped, and isRead is not set here, so a later change to the
        // same entry calls the repository again.
        if (articleEntry.isRead) return

        addDisposable(
            articleRepository.markArticleReadEverywhere(articleEntry.id)
                .observeOn(mainScheduler)
                .subscribe({ logArticleMarkedRead(articleEntry) }, { logging.Logger.error(it) })
        )
    }

    private fun logArticleMarkedRead(articleEntry: ArticleUi) {
        logging.Logger.debug("Article marked read " + articleEntry)
    }

    /* UI */
    private fun showTextResizeDialog() {
        // An open dialog is cancelled first. One that exists but is not showing is replaced
        // without a cancel.
        if (textResizeDialog != null && textResizeDialog!!.isShowing) {
            textResizeDialog?.run {
                cancel()
                textResizeDialog = null
            }
        }

        // Each dialog gets its own controller. Confirm detaches it, dismiss and cancel save and
        // detach, and reset restores the default.
        val controller = TextResizeController()
        textResizeDialog = ArticleDialogs.createTextResizeDialog(
            view.context,
            onConfirmListener = { _, _ -> controller.detach() },
            onDismissListener = { _, _ -> controller.saveAndDetach() },
            onResetListener = { _, _ -> controller.resetToDefault() },
            onCancelListener = { controller.saveAndDetach() }
        )
        textResizeDialog!!.show()

        // Looked up after show(), when the dialog's content view has been created.
        val seekBar: DiscreteSeekBar = textResizeDialog!!.findViewById(R.id.text_size_seekbar)
        // attach must come before loadTextSize, which works on the attached preferences and seek
        // bar.
        controller.attach(userPrefManager, seekBar)
        controller.loadTextSize()
    }

    private fun onShareToolbarClick() {
        articleUi?.let {
            ShareHelper.shareArticle(view.context, it, 0)
        }
    }

    private fun onCommentsToolbarClick() {
        view.openComments()
    }

    private fun onBookmarkToolbarClick() {
        articleUi?.let {
            // When logged out, nothing is toggled; the Bookmark-origin event later returns through
            // the onCreate listener and reruns this method.
            if (!ssoRepository.isLoggedIn()) {
                view.dispatchEvent(SsoEvent.SsoEventOrigin.Bookmark)
                return
            }

            // The current isBookmarked flag decides the action, and it flips only after the
            // repository call completes.
            if (it.isBookmarked) {
                removeBookmark(it)
            } else {
                addBookmark(it)
            }
        }
    }

    private fun isSsoLoginOrLogoutEvent(ssoEvent: SsoEvent): Boolean {
        return ssoEvent is SsoEvent.LoginSuccess || ssoEvent is SsoEvent.LoggedOut
    }

    private fun isBookmarkOriginEvent(ssoEvent: SsoEvent): Boolean {
        return ssoEvent.origin == SsoEvent.SsoEventOrigin.Bookmark
    }

    private fun onUserInfoSsoResult(userInfoSsoResult: SsoResult<UserInfo>) {
        val userInfo: UserInfo? = userInfoSsoResult.value

        // All three checks must pass to reload; a missing value or empty display name falls
        // through to the prompt.
        if (ssoRepository.isLoggedIn()
            && userInfo != null
            && !TextUtils.isEmpty(userInfo.displayName)
        ) {
            view.reloadArticle()
        } else {
            showSsoPrompt(SsoEvent.SsoEventOrigin.Profile)
        }
    }

    private fun onSsoEvent(event: SsoEvent) {
        // The event itself is not read; the filters in onCreate have already chosen it.
        onSsoLoggedIn()
    }

    protected open fun startAuthorPageTimer() {
        // Any earlier countdown is disposed first, so only the latest article change can open the
        // author page.
        RxTimer.dispose(timerDisposable)
        timerDisposable = RxTimer.schedule(
            { openAuthorPage() },
            AUTHOR_DURATION, TimeUnit.MILLISECONDS
        )
    }

    /**
     * Both transformers take their threading from schedulerProvider.applySchedulers().
     */
    private fun <V> observableTransformer(): ObservableTransformer<V, V> =
        schedulerProvider.applySchedulers()

    private fun <V> singleTransformer(): io.reactivex.SingleTransformer<V, V> =
        schedulerProvider.applySchedulers()

}

/**
 * Delay in milliseconds before openAuthorPage runs after an article change.
 */
private const val AUTHOR_DURATION = 1000L
