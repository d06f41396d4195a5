/*
 * Carries out the deep-link callbacks against an article detail view. Articles open as a new
 * SingleArticleActivity, error kinds become navigation error states, and external URLs open in a
 * custom tab. Each opened link is reported to analytics. start and stop bind and unbind the
 * LinkRouter's custom tabs service. Those methods and openUrl cast the view's context to Activity,
 * so they throw ClassCastException if the context is not an Activity.
 */
package app.articledetail

import analytics.AnalyticsModule
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.res.ResourcesCompat
import chrometabs.CustomTabsHelper
import chrometabs.LinkRouter
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.jaltevio.model.ArticleUi
import com.jaltevio.renfrewshirelive.R
import util.ActivityHelper

class DeepLinkNavigator(
    private val articleDetail: ArticleDetailView,
    private val chromeTabsController: LinkRouter,
    private val analyticsModule: AnalyticsModule
) : DeepLinkingCallbacks {

    /**
     * Filled on first use and then reused for every tab this navigator opens.
     */
    private var cachedBackIcon: Bitmap? = null

    /**
     * Decodes and tints the arrow once per navigator. Later calls return the cached bitmap, even
     * if the theme or context has changed since.
     */
    private fun getBackArrowIcon(context: Context): Bitmap {
        if (cachedBackIcon == null) {
            val resources = context.resources
            val primaryColor =
                ResourcesCompat.getColor(resources, R.color.colorPrimary, context.theme)
            val backIconReference = R.drawable.arrow_back
            val backIconBitmap = BitmapFactory.decodeResource(resources, backIconReference)
            cachedBackIcon = ActivityHelper.tint(backIconBitmap, primaryColor)
        }
        return cachedBackIcon!!
    }

    /**
     * Uses the given session, which may be null. The toolbar takes the surface colour, shows the
     * page title and uses the tinted back arrow as its close button.
     */
    private fun buildCustomTabsIntent(context: Context, session: CustomTabsSession?): CustomTabsIntent {
        val builder = CustomTabsIntent.Builder(session)
        builder.setToolbarColor(ResourcesCompat.getColor(context.resources,
            R.color.colorSurface, context.theme))
            .setShowTitle(true)
            .setCloseButtonIcon(getBackArrowIcon(context))
        val customTabsIntent = builder.build()

        CustomTabsHelper.prepareIntent(context, customTabsIntent.intent)
        return customTabsIntent
    }

    private fun trackDeepLink(deepLinkUrl: String) {
        val publisher = analyticsModule.getEventPublisher()
        publisher.trackDeepLink(deepLinkUrl)
    }

    /**
     * From [DeepLinkingCallbacks]
     */
    override fun showArticle(articleUi: ArticleUi) {
        val activityIntent = SingleArticleActivity.createIntent(articleDetail.activityContext, articleUi)
        articleDetail.startActivity(activityIntent)
    }

    /**
     * From [DeepLinkingCallbacks]
     */
    override fun showLoading() {
        articleDetail.setLoading(true)
    }

    /**
     * From [DeepLinkingCallbacks]
     */
    override fun showError(error: ArticleError) {
        // Missing network maps to the no-network state. Invalid URLs and unknown failures both map
        // to the generic error state.
        when (error) {
            is ArticleError.EmptyError -> articleDetail.renderState(ArticleNavState.ErrorNavState.NoNetworkNavState)
            is ArticleError.InvalidUrl, is ArticleError.Unknown -> articleDetail.renderState(ArticleNavState.ErrorNavState.GenericErrorNavState)
        }
    }

    /**
     * From [DeepLinkingCallbacks]
     */
    override fun hideLoading() {
        articleDetail.setLoading(false)
    }

    /**
     * From [DeepLinkingCallbacks]
     */
    override fun openUrl(deepLinkUrl: String) {
        val activity = articleDetail.context as Activity
        // The session comes from the bound service, so this depends on start having run for the
        // best tab behaviour.
        val launchIntent = buildCustomTabsIntent(activity, chromeTabsController.getSession())
        LinkRouter.openCustomTab(
            activity,
            launchIntent,
            Uri.parse(deepLinkUrl),
            ExternalLinkOpener()
        )
        // The link is tracked after the open call, whichever path LinkRouter takes to show it.
        trackDeepLink(deepLinkUrl)
    }

    /**
     * From [DeepLinkingCallbacks]
     */
    override fun start() {
        val activity = articleDetail.context as Activity
        chromeTabsController.bindCustomTabsService(activity)
    }

    /**
     * From [DeepLinkingCallbacks]
     */
    override fun stop() {
        val activity = articleDetail.context as Activity
        chromeTabsController.unbindCustomTabsService(activity)
    }

}
