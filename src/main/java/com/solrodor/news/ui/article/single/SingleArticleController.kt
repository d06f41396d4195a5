/*
 * Presents a single-article screen on top of ArticleDetailPresenter. The article comes from intent
 * extras, from saved state, or from a load by id run by a temporary ArticlePresenter, whose
 * results arrive through DeepLinkCallback. restoreArticleState must run before onCreate. onCreate
 * then renders at once if an article is present, or waits for the callback if a load was started.
 * The article, extras, saved state and loader reference are shared between the controller and its
 * callback, and onStop and hideLoading both stop the loader.
 */
package com.solrodor.news.ui.article.single

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import app.articledetail.ArticleDetailPresenter
import app.articledetail.ArticleError
import app.articledetail.ArticleNavState
import app.articledetail.ArticlePresenter
import app.articledetail.DeepLinkingCallbacks
import app.elrivo.NextArticlesPresenter
import app.articles.ArticleRepository
import app.data.topics.TopicRepository
import app.sso.login.AuthService
import bookmarks.BookmarksRepository
import com.jaltevio.model.ArticleUi
import config.FlavorConfig
import network.NetworkChecker
import featurediscovery.FeatureDiscoveryManager
import topiclock.TopicLocker
import logging.Logger
import app.taboola.TaboolaController
import schedulers.SchedulerProvider
import retrofit2.HttpException
import sso.SsoEvent
import prefs.UserPrefManager
import analytics.AnalyticsModule

class SingleArticleController(activity: SingleArticleView,
                              deepLinkingController: ArticlePresenter,
                              footerController: NextArticlesPresenter,
                              taboolaController: TaboolaController,
                              networkChecker: NetworkChecker,
                              bookmarksRepository: BookmarksRepository,
                              ssoRepository: AuthService,
                              flavorConfig: FlavorConfig,
                              topicRepository: TopicRepository,
                              articleRepository: ArticleRepository,
                              analyticsModule: AnalyticsModule,
                              featureDiscoveryManager: FeatureDiscoveryManager,
                              userPrefManager: UserPrefManager,
                              schedulerProvider: SchedulerProvider,
                              topicLocker: TopicLocker) :
        ArticleDetailPresenter<SingleArticleView>(activity,
            deepLinkingController,
            footerController,
            taboolaController,
            networkChecker,
            bookmarksRepository,
            ssoRepository,
            flavorConfig,
            topicRepository,
            articleRepository,
            analyticsModule,
            featureDiscoveryManager,
            userPrefManager,
            schedulerProvider,
            topicLocker) {

    override fun onCreate() {
        super.onCreate()
        // While a load by id is running, rendering happens later in DeepLinkCallback.showArticle.
        if (hasDeepLinkController()) {
            Logger.debug("DeepLinkingController is working, lets give it some time.")
            // wait for callback
        } else {
            // A null here means restoreArticleState found neither a parcelled article nor an
            // article_id, for example when extras were null.
            val articleUi = article ?: throw IllegalStateException("ArticleUi can't be null at this point")
            renderArticle(articleUi)
        }
    }

    override fun onStop() {
        // Stops the running load before the base stop, so no result renders after the screen has
        // stopped.
        cancelDeepLink()
        super.onStop()
    }

    override val articleUi: ArticleUi?
        get() = article

    override val articleId: String
        get() = article?.id ?: ""

    private fun hasDeepLinkController() = deepLinkController != null

    /**
     * The priority is extras article_ui, then saved-state article_ui, then a load by article_id.
     * With extras holding only article_id and saved state holding article_ui, the saved article is
     * used and no load starts.
     */
    fun restoreArticleState(savedState: Bundle?, extras: Bundle?) {
        savedInstanceState = savedState
        this.extras = extras

        if (extras == null) {
            Logger.warn("Received null extras!")
        } else if (extras.containsKey("article_ui")) {
            article = extras.getParcelable<Parcelable>("article_ui")!! as ArticleUi
        } else if (savedState != null && savedState.containsKey("article_ui")) {
            article = savedInstanceState!!.getParcelable<Parcelable>("article_ui")!! as ArticleUi
        } else if (extras.containsKey("article_id")) {
            loadArticleById(extras.getString("article_id") ?: "")
        }
    }

    fun loadArticleById(articleId: String) {
        val context = view.context
        val deepLinkCallback = DeepLinkCallback(this, articleId)
        val deepLinkingController = ArticlePresenter(context, deepLinkCallback, networkChecker, articleRepository, schedulerProvider)
        // The call is made before startListening, and the reference is stored last.
        deepLinkingController.openArticle("", articleId)
        deepLinkingController.startListening()
        // Once stored, hasDeepLinkController stays true because cancelDeepLink stops the loader
        // but keeps this reference.
        this.deepLinkController = deepLinkingController
    }

    fun reloadArticle() {
        // Always reloads by article_id from extras, even if the article first came from a parcel;
        // a missing id becomes an empty string.
        val extras = extras ?: throw IllegalStateException("Extras can't be null.")
        cancelDeepLink()
        loadArticleById(extras.getString("article_id") ?: "")
    }

    fun saveArticleState(outState: Bundle) {
        // Only the article is saved, so a restore from this bundle renders it directly without a
        // load.
        article?.let { outState.putParcelable("article_ui", it) }
    }

    private fun renderArticle(articleUi: ArticleUi) {
        // A result that arrives while the activity is finishing is dropped, and onArticleOpened is
        // not called for it.
        if (isActivityFinishing()) return
        view.showArticle(articleUi)
        // Comments open only on a first creation with redirect_to_comments set, so recreating the
        // screen from saved state does not reopen them.
        if (shouldOpenComments())
            view.openComments()
        view.hideLoading()
        super.onArticleOpened(articleUi)
    }

    /**
     * Set by restoreArticleState or by the callback, and read by saveArticleState and articleId.
     */
    private var article: ArticleUi? = null
    private var extras: Bundle? = null
    private var savedInstanceState: Bundle? = null
    /**
     * Non-null once a load by id has started.
     */
    private var deepLinkController: ArticlePresenter? = null


    private fun shouldOpenComments() =
        savedInstanceState == null && extras?.getBoolean("redirect_to_comments", false) ?: false

    private fun cancelDeepLink() {
        if (!hasDeepLinkController()) return
        // An IllegalArgumentException from stopListening is swallowed so that onStop and
        // hideLoading carry on.
        try {
            deepLinkController?.stopListening()
        } catch (exception: IllegalArgumentException) {
            // ignored
        }
    }

    private fun isActivityFinishing() = (view.context as Activity).isFinishing

    private class DeepLinkCallback(private val controller: SingleArticleController,
                                   private val articleId: String) : DeepLinkingCallbacks {

        override fun openUrl(deepLinkUrl: String) {
            // NO-OP
        }

        override fun showLoading() {
            controller.view.showLoading()
        }

        override fun hideLoading() {
            controller.view.hideLoading()
            // The loader is stopped when its loading ends.
            controller.cancelDeepLink()
        }

        override fun showArticle(articleUi: ArticleUi) {
            Logger.debug("DeepLinkingController returned article: %s", articleUi.title)
            // The article is stored before rendering so that saveArticleState and articleId see
            // it.
            controller.article = articleUi
            controller.renderArticle(articleUi)
        }

        override fun showError(error: ArticleError) {
            Logger.debug("DeepLinkingController returned with an error: $error")
            val analyticsTracker = controller.analyticsModule.articleTracker
            // Empty maps to the back toolbar, an invalid URL to the menu toolbar and an unknown
            // error to the share toolbar, each with its own tracking call; any other error subtype
            // is only logged.
            if (error is ArticleError.EmptyError) {
                trackNotFound(analyticsTracker)
            } else if (error is ArticleError.InvalidUrl) {
                trackInvalidUrl(analyticsTracker, error.url)
            } else if (error is ArticleError.Unknown) {
                trackError(analyticsTracker, error)
            }
        }

        override fun start() {
            // NO-OP
        }

        override fun stop() {
            // NO-OP
        }

        private fun trackInvalidUrl(analyticsTracker: AnalyticsModule.ArticleTracker, url: String) {
            analyticsTracker.onInvalidUrl(articleId, url)
            controller.view.renderState(ArticleNavState.ToolbarNavState.ShowMenuNavState)
        }

        private fun trackNotFound(analyticsTracker: AnalyticsModule.ArticleTracker) {
            analyticsTracker.onArticleNotFound(articleId)
            controller.view.renderState(ArticleNavState.ToolbarNavState.ShowBackNavState)
        }

        private fun trackError(analyticsTracker: AnalyticsModule.ArticleTracker, error: ArticleError.Unknown) {
            val throwable = error.throwable
            // An HTTP status is reported only for Retrofit HttpException; any other throwable
            // sends null.
            val httpStatusCode = if (throwable is HttpException) throwable.code() else null
            analyticsTracker.onArticleLoadError(articleId, throwable, httpStatusCode)
            controller.view.renderState(ArticleNavState.ToolbarNavState.ShowShareNavState)
        }
    }

    override fun showSsoPrompt(ssoEventOrigin: SsoEvent.SsoEventOrigin) {
        view.dispatchEvent(ssoEventOrigin)
    }
}
