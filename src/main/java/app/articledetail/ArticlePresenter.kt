/*
 * Resolves deep links raised from an article screen. openArticle loads the article from the
 * repository on the provided schedulers, and openUrl checks a link before handing it to the
 * callbacks to open. When the repository returns no article, the id and URL are stored, and the
 * outcome arrives later as an ArticleEvent or ErrorEvent on the app event bus, matched against
 * that id. Call startListening before those events are expected; stopListening unregisters from
 * the bus, disposes any running load and stops the callbacks. Every visible effect goes through
 * DeepLinkingCallbacks.
 */
package app.articledetail

import android.content.Context
import android.webkit.URLUtil
import app.articles.ArticleRepository
import network.NetworkChecker
import events.ArticleEvent
import events.ErrorEvent
import io.reactivex.disposables.Disposable
import com.solrodor.news.utils.ArticleLinkHandler
import com.jaltevio.model.ArticleUi
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.shared.AppEvents
import result.ResultOptional
import common.RxTimer
import schedulers.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.Logger
class ArticlePresenter(
        private val context: Context,
        private val deepLinkingCallbacks: DeepLinkingCallbacks,
        private val networkChecker: NetworkChecker,
        private val articleRepository: ArticleRepository,
        private val schedulerProvider: SchedulerProvider) : ArticleLinkHandler {

    private var subscription: Disposable? = null
    /**
     * Set only when a load finds no article. clearCurrentArticle resets it after a matching bus
     * event has been handled.
     */
    private var articleUrl: String = ""
    private var articleId: String = ""

    private fun disposeSubscription() {
        RxTimer.dispose(subscription)
    }

    private fun <T> applySchedulers(): ObservableTransformer<T, T> {
        return schedulerProvider.applySchedulers()
    }

    private fun loadArticleOptional(articleId: String, articleUrl: String): ResultOptional<ArticleUi> {
        val articleOptional = articleRepository
                .findArticle(articleId, articleUrl)

        return ResultOptional.of(articleOptional)
    }

    /**
     * The repository lookup runs lazily at subscription time, on the threads chosen by the
     * scheduler provider.
     */
    private fun loadArticle(articleId: String, articleUrl: String): Observable<ResultOptional<ArticleUi>> {
        return Observable.fromCallable { loadArticleOptional(articleId, articleUrl) }
                .compose<ResultOptional<ArticleUi>>(applySchedulers())
    }

    private fun isCurrentArticleEvent(event: ArticleEvent): Boolean {
        val eventArticleId = event.articleId
        return articleId == eventArticleId
    }

    private fun isCurrentErrorEvent(event: ErrorEvent): Boolean {
        val eventArticleId = event.articleId
        return articleId == eventArticleId
    }

    /**
     * Both strings come from resources. A URL that contains the article widget id string but also
     * the image gallery type string returns false.
     */
    private fun isArticleUrl(url: String, context: Context): Boolean {
        val articleUrlText = context.getString(R.string.article_widgetId)
        return articleUrlText.isNotEmpty()
                && url
                .contains(articleUrlText) && !url
                .contains(context.getString(R.string.image_gallery_type))
    }

    /**
     * A present result opens the article at once. An absent one records the id and URL so the bus
     * handlers below can match later events, and marks the article read.
     */
    private fun onArticleLoaded(articleId: String, articleUrl: String, articleUi: ResultOptional<ArticleUi>) {
        if (articleUi.isPresent()) {
            showArticle(articleUi.get())
        } else {
            setCurrentArticle(articleId, articleUrl)
            articleRepository.markArticleRead(articleId)
        }
    }

    private fun handleLoadError(e: Throwable) {
        Logger.warn(e)
    }

    private fun showArticle(ui: ArticleUi) {
        deepLinkingCallbacks.hideLoading()
        deepLinkingCallbacks.showArticle(ui)
    }

    private fun subscribeToArticle(deepLinkUrl: String, articleId: String) {
        deepLinkingCallbacks.showLoading()
        // Disposing any earlier load first means only the latest request's result reaches
        // onArticleLoaded.
        disposeSubscription()

        subscription = loadArticle(articleId, deepLinkUrl).subscribe({ articleUi ->
            onArticleLoaded(
                articleId,
                deepLinkUrl,
                articleUi
            )
        }) { throwable ->
            handleLoadError(
                throwable
            )
        }
    }

    private fun setCurrentArticle(articleId: String, articleUrl: String) {
        this.articleId = articleId
        this.articleUrl = articleUrl
    }

    private fun handleDeepLink(deepLinkUrl: String) {
        // The checks run in order, so being offline takes precedence over a malformed URL: an
        // invalid link while disconnected shows the no-network state. A URL that passes
        // isArticleUrl is only logged and is not opened.
        when {
            !networkChecker.isConnected() -> deepLinkingCallbacks.showError(ArticleError.EmptyError)
            !URLUtil.isNetworkUrl(deepLinkUrl) -> deepLinkingCallbacks.showError(ArticleError.InvalidUrl(deepLinkUrl))
            isArticleUrl(deepLinkUrl, context) -> Logger.error(ArticleException())
            else -> {
                deepLinkingCallbacks.hideLoading()
                deepLinkingCallbacks.openUrl(deepLinkUrl)
            }
        }
    }

    /**
     * From [ArticleLinkHandler]
     */
    override fun openUrl(deepLinkUrl: String, inApp: Boolean) {
        handleDeepLink(deepLinkUrl)
    }

    fun clearCurrentArticle() {
        setCurrentArticle("", "")
    }

    fun getArticleUrl(): String {
        return articleUrl
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArticleContentEvent(event: ArticleEvent) {
        Logger.debug("onArticleContentEvent %s", event)
        if (!isCurrentArticleEvent(event)) {
            return
        }
        // An event with no article body is dropped, and the current article stays set.
        val articleUi = event.article ?: return
        showArticle(articleUi)
        clearCurrentArticle()
        deepLinkingCallbacks.hideLoading()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onArticleRequestError(event: ErrorEvent) {
        Logger.debug("onArticleRequestError %s", event)
        if (!isCurrentErrorEvent(event)) {
            return
        }
        val deepLinkUrl = getArticleUrl()
        when {
            // If the stored URL is a network URL, it falls back to handleDeepLink, which repeats
            // the connectivity check. Otherwise it reports no network or the event's throwable.
            URLUtil.isNetworkUrl(deepLinkUrl) -> handleDeepLink(deepLinkUrl)
            !networkChecker.isConnected() -> deepLinkingCallbacks.showError(ArticleError.EmptyError)
            else -> deepLinkingCallbacks.showError(ArticleError.Unknown(event.throwable))
        }
        // After the current article is reset, later events for the same id no longer pass the id
        // check.
        clearCurrentArticle()
        deepLinkingCallbacks.hideLoading()
    }

    fun startListening() {
        // Registration must happen before a load can leave a pending article, or its result events
        // are missed.
        AppEvents.bus.register(this)
        deepLinkingCallbacks.start()
    }

    fun stopListening() {
        AppEvents.bus.unregister(this)
        disposeSubscription()
        deepLinkingCallbacks.stop()
    }

    /**
     * From [ArticleLinkHandler]
     */
    override fun openArticle(deepLinkUrl: String, articleId: String) {
        subscribeToArticle(deepLinkUrl, articleId)
    }

}
