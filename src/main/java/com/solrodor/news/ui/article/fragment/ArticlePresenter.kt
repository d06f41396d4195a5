/*
 * Runs an article screen. setArticle must come first, then start optionally shows a blurred header
 * image and subscribes to the loading interactor. It also registers on the event bus and restores
 * the scroll start time. Loading is fed by an initial-load intent merged with intents that bus
 * callbacks push into a subject. Each result either shows native contents, runs an immediate sync
 * job, or falls back to the web view. Tag taps save the tag topic, track the tap, then open the
 * topic screen. release records scroll depth when tracking is on, unregisters from the bus and
 * disposes all four subscriptions.
 */
package com.solrodor.news.ui.article.fragment

import android.content.Intent
import android.os.Bundle
import com.solrodor.library.event.TextSizeChangedEvent
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.utils.AnalyticsUtils
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.Tag
import com.jaltevio.news.data.jobs.WorkEnqueuer
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.shared.AppEvents
import io.reactivex.Completable
import io.reactivex.Observable
import app.data.topics.TopicRepository
import app.articledetail.ArticleDetailView
import normelix.ImageSizeSelector
import common.RxTimer
import schedulers.SchedulerProvider
import app.tags2.TagTopicBuilder
import app.topics.JobKey
import yb.ArticleSaveJob
import yb.SyncRequest
import analytics.AnalyticsModule
import events.ContentProcessedEvent
open class ArticlePresenter(
    private val view: ArticleFragmentView,
    private val schedulerProvider: SchedulerProvider,
    private val loadingInteractor: ArticleLoadingInteractor,
    private val tapTagProcessor: TagTopicBuilder,
    private val analyticsModule: AnalyticsModule,
    private val tmJobManager: WorkEnqueuer,
    private val remoteContentProcessor: ArticleSaveJob,
    private val imageRatioResolver: ImageSizeSelector
) {

    companion object {
        /**
         * Bundle key under which saveState writes the scroll start time and restoreScrollTime
         * reads it back.
         */
        private const val KEY_SCROLL_TIME = "scor"
    }

    /**
     * Read by nearly every method and event handler, so setArticle must run before start or any
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var articleUi: ArticleUi
        private set
    /**
     * Used in log lines and required to be non-null by runImmediateJob.
     */
    private var tacoKey: String? = null
    /**
     * Lets displayContents redraw once after a font size change even though contents are already
     * loaded.
     */
    private var textSizeChanged = false
    private var loadSubscription: io.reactivex.disposables.Disposable? = null
    /**
     * Computed once on first read; the hosting activity must be an ArticleDetailView, and a
     * missing taco gives an empty string.
     */
    private val titleSupplier: Lazy<String> = lazy {
        (view.activity as ArticleDetailView).taco?.title ?: ""
    }
    private val subtitleSupplier: Lazy<String> = lazy {
        (view.activity as ArticleDetailView).taco?.subtitle ?: ""
    }
    private var immediateJobSubscription: io.reactivex.disposables.Disposable? = null
    private var pendingSubscription: io.reactivex.disposables.Disposable? = null
    private var tagTapSubscription: io.reactivex.disposables.Disposable? = null
    /**
     * Hot subject: intents pushed while no load subscription exists, or after one has ended with
     * an error, are lost.
     */
    private val intentSubject: io.reactivex.subjects.PublishSubject<ArticleLoadingInteractor.MviIntent> =
        io.reactivex.subjects.PublishSubject.create()
    /**
     * Zero means not yet set; restoreScrollTime replaces it with the current time.
     */
    private var scrollStartTime: Long = 0

    val content: Content?
        get() = view.currentContent

    val scrollStart: Long
        get() = scrollStartTime

    val title: String
        get() = titleSupplier.value

    val subtitle: String
        get() = subtitleSupplier.value

    @org.greenrobot.eventbus.Subscribe
    fun onContentProcessed(event: ContentProcessedEvent) {
        logging.Logger.debug("#onContentProcessed: %s [view.isContentLoaded=%s]", event.articleId, view.isContentLoaded)
        // Reacts only while nothing is shown yet and the article id matches, ignoring case. An
        // error event becomes result 203 and the web view; otherwise the reload reads the database
        // again.
        if (!view.isContentLoaded && event.articleId.equals(articleUi.articleId, true)) {
            if (event.isError) {
                intentSubject.onNext(ArticleLoadingInteractor.processingErrorIntent())
            } else {
                intentSubject.onNext(ArticleLoadingInteractor.reloadIntent())
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe
    open fun onTextSizeChangeEvent(event: TextSizeChangedEvent?) {
        textSizeChanged = true
        // Resubscribing starts over with a fresh initial-load intent, so the contents are shown
        // again with the new size.
        subscribeToLoading()
    }

    protected open fun isBlurredBackgroundEnabled(): Boolean {
        // False when there is no activity, so no header background is shown.
        return view.activity?.resources?.getBoolean(R.bool.article_detail_blurred_background_enabled)
            ?: false
    }

    fun release() {
        if (view.isScrollTrackingEnabled()) {
            // Scroll depth is reported only here, once, when the screen is released.
            trackArticleView()
        }
        AppEvents.bus.unregister(this)
        RxTimer.dispose(loadSubscription)
        loadSubscription = null
        RxTimer.dispose(immediateJobSubscription)
        immediateJobSubscription = null
        RxTimer.dispose(pendingSubscription)
        pendingSubscription = null
        RxTimer.dispose(tagTapSubscription)
        tagTapSubscription = null
    }

    fun setArticle(articleEntry: ArticleUi, tacoKey: String?) {
        logging.Logger.info("[%s] Opened article %s", tacoKey, articleEntry.articleId)
        articleUi = articleEntry
        this.tacoKey = tacoKey
    }

    fun refreshView() {
        view.reloadContent()
    }

    fun startIntent(intent: Intent) {
        view.activity?.also {
            it.startActivity(intent)
        }
    }

    fun openFirstTag() {
        // Throws IndexOutOfBoundsException when the article has no tags.
        openTopic(articleUi.tags[0])
    }

    fun saveState(outState: Bundle) {
        outState.putLong(KEY_SCROLL_TIME, scrollStartTime)
    }

    fun openTopic(tag: Tag) {
        // Only the latest tap stays live, so rapid taps open at most the last tag's topic.
        RxTimer.dispose(tagTapSubscription)
        // Tracking runs only after the tag topic is saved, and the topic opens only after both
        // complete.
        tagTapSubscription = tapTagProcessor.saveTagTopic(tag).andThen(createTapCompletable(tag))
                .observeOn(schedulerProvider.computation())
                .subscribe { openTopicFromTag(tag) }
    }

    fun start(bundle: Bundle?) {
        if (isBlurredBackgroundEnabled()) {
            val imageUrl = resolveHeaderImageUrl()
            if (imageUrl != null) {
                view.showHeaderBackground(imageUrl)
            }
        }
        // Loading is subscribed before bus registration, so bus events never reach a subject with
        // no load subscription.
        subscribeToLoading()
        AppEvents.bus.register(this)
        restoreScrollTime(bundle)
    }

    private fun openTopicFromTag(tag: Tag) {
        startTopicActivity(tag)
    }

    private fun startTopicActivity(tag: Tag) {
        view.activity?.also { activity ->
            if (activity.isFinishing) {
                // A finishing activity gets no new screen.
                return@also
            }
            val topicName = tag.name
            val topicId = TopicRepository.topicKeyFor(tag)
            val intent = TopicDetailActivity.createIntent(activity, topicId, topicName)
            activity.startActivity(intent)
        }
    }

    private fun createTapCompletable(tag: Tag): Completable {
        return Completable.fromAction { trackTagTap(tag) }
    }

    private fun trackTagTap(tag: Tag) {
        analyticsModule.tracker.trackTagTap(articleUi.articleId, tag.name)
    }

    private fun displayContents(contents: List<Content?>?) {
        // Skips rebuilding when a later 200 result arrives for already shown contents, unless a
        // text size change asked for a redraw.
        if (view.isContentLoaded && !textSizeChanged) {
            logging.Logger.debug("Content already loaded, no need to display contents")
            return
        }
        view.showContents(contents)
        // Cleared so a single text size event causes exactly one redraw.
        textSizeChanged = false
    }

    private fun showWebView() {
        // The web view is only a fallback and never replaces contents that are already loaded.
        if (view.isContentLoaded) {
            logging.Logger.debug("Content already loaded, no need to display webview")
            return
        }
        view.showWebView()
    }

    /**
     * Cancels any scheduled job with the same key before processing now; tacoKey must have been
     * set through setArticle or the !! throws.
     */
    private fun runImmediateJob() {
        logging.Logger.debug("[%s] Empty content in db, running job ASAP: %s", tacoKey, articleUi.articleId)
        // The saved response and the queued save are keyed by the article's row id.
        val id = articleUi.tableId.toLong()
        val jobKey = JobKey(id, "ARTICLE_")
        // Cancels by the key's tag, so the queued save cannot run again after this immediate one.
        tmJobManager.cancelJob(jobKey.tag)
        // Disposes any earlier immediate sync so only one runs per presenter.
        RxTimer.dispose(immediateJobSubscription)
        immediateJobSubscription = remoteContentProcessor
            .syncArticle(SyncRequest(tacoKey!!, articleUi.articleId, jobKey))
            .subscribeOn(schedulerProvider.io())
            .subscribe({ logJobCompleted() }) { it.printStackTrace() }
    }

    private fun resolveHeaderImageUrl(): String? {
        val template = articleUi.imageUrlTemplate
        // With a template the size name is formatted in; for example, template "a/%s/b" with size
        // name "w600" gives "a/w600/b".
        return if (template.isNullOrEmpty()) {
            articleUi.imageUrl
        } else {
            String.format(template, imageRatioResolver.sizeLimit3x2.sizeName)
        }
    }

    private fun restoreScrollTime(bundle: Bundle?) {
        bundle?.let {
            // getLong returns 0 when the key is absent.
            scrollStartTime = it.getLong(KEY_SCROLL_TIME)
        }
        // A restored non-zero time is kept across recreation, so the reading time counts from the
        // first open.
        if (0L == scrollStartTime) {
            scrollStartTime = System.currentTimeMillis()
        }
    }

    /**
     * The previous load is disposed first, so each intent is handled by one subscription only.
     */
    private fun subscribeToLoading() {
        RxTimer.dispose(loadSubscription)
        loadSubscription = loadingInteractor
            .processIntents(buildLoadingSource())
            .subscribe({ handleResult(it) }, { onLoadError(it) })
    }

    private fun buildLoadingSource(): Observable<ArticleLoadingInteractor.MviIntent> {
        // The initial load is emitted first, then whatever bus callbacks push.
        return Observable.merge(Observable.just(ArticleLoadingInteractor.initialLoadIntent()), intentSubject)
    }

    private fun toScrollDepth(progress: Int): AnalyticsModule.ScrollDepth {
        // Checked from the top down, so 80 gives SCROLL_75_PERCENT, 60 gives SCROLL_25_PERCENT and
        // 9 gives SCROLL_NONE.
        if (progress >= 100) {
            return AnalyticsModule.ScrollDepth.SCROLL_100_PERCENT
        } else if (progress >= 90) {
            return AnalyticsModule.ScrollDepth.SCROLL_90_PERCENT
        } else if (progress >= 75) {
            return AnalyticsModule.ScrollDepth.SCROLL_75_PERCENT
        } else if (progress >= 25) {
            return AnalyticsModule.ScrollDepth.SCROLL_25_PERCENT
        } else if (progress >= 10) {
            return AnalyticsModule.ScrollDepth.SCROLL_10_PERCENT
        }

        return AnalyticsModule.ScrollDepth.SCROLL_NONE
    }

    private fun onLoadError(throwable: Throwable) {
        logging.Logger.error(throwable, "Error getting article content: %s", articleUi.articleId)
        // The error ends the load subscription, so later intents are ignored until
        // subscribeToLoading runs again.
        showWebView()
    }

    // Result codes come from ArticleLoadingInteractor
    private fun handleResult(result: ArticleLoadingInteractor.MviResult) {
        when (result.code) {
            200 -> displayContents(result.contents)
            // 201 comes only from the initial load when the database holds no body contents.
            201 -> runImmediateJob()
            202, 203 -> showWebView()
            else -> throw IllegalArgumentException("Unknown result type: " + result.code)
        }
    }

    private fun trackArticleView() {
        analyticsModule.tracker.trackScrollDepth(
            articleUi.title,
            articleUi.section,
            AnalyticsUtils.format(articleUi.authors),
            articleUi.publishDate,
            articleUi.contentType,
            toScrollDepth(view.getScrollPercentage()),
            articleUi.url
        )
    }

    private fun logJobCompleted() {
        logging.Logger.debug(
            "[%s] Immediate processing completed: %s", tacoKey, articleUi.articleId
        )
    }
}
