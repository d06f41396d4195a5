/*
 * Wires app-level dependencies: a terms store, an analytics wrapper around a module's tracker, and
 * an SSO configuration read from string resources. The SSO configuration gets a base URL built
 * from scheme, host and path resources, plus one shared navigator that opens TermsPolicyActivity
 * for the terms or privacy screen. Each provide call builds a new instance.
 */
package app.config

import android.content.Context
import android.net.Uri
import analytics.Analytics
import app.analytics.tracking.AnalyticsImpl
import analytics.AnalyticsModule
import app.data.terms.TermsStoreImpl
import app.sso.login.SsoConfig
import app.terms.TermsNavigator
import app.terms.TermsStore
import com.solrodor.news.ui.termspolicy.TermsPolicyActivity
import com.jaltevio.renfrewshirelive.R

object AppConfig {

    /**
     * Holds no state, so this one object is shared by every SsoConfig built here; each call starts
     * the activity from the caller's context.
     */
    private val termsNavigator = object : TermsNavigator {
        override fun openTerms(context: Context) {
            context.startActivity(TermsPolicyActivity.createTermsIntent(context))
        }

        override fun openPolicy(context: Context) {
            context.startActivity(TermsPolicyActivity.createPrivacyIntent(context))
        }
    }

    private fun buildUrl(scheme: String, authority: String, path: String): String {
        return Uri.Builder()
            .scheme(scheme)
            .authority(authority)
            .path(path)
            .build()
            .toString()
    }

    fun provideTermsStore(): TermsStore = TermsStoreImpl()

    fun provideAnalytics(analyticsModule: AnalyticsModule): Analytics =
        AnalyticsImpl(analyticsModule.tracker)

    fun provideLoginRadiusConfig(context: Context): SsoConfig {
        val resources = context.resources

        val schema = resources.getString(R.string.lr_schema)
        val host = resources.getString(R.string.lr_host)
        val pathPrefix = resources.getString(R.string.lr_path_prefix)
        val baseUrl = buildUrl(schema, host, pathPrefix)

        val apiKey = resources.getString(R.string.lr_api_key)
        val apiSecret = resources.getString(R.string.lr_api_secret)
        val sott = resources.getString(R.string.lr_sott)
        val siteName = resources.getString(R.string.lr_site_name)
        val publicationName = resources.getString(R.string.lr_publication_name)
        val mainAppDomain = resources.getString(R.string.main_app_domain)

        // The same baseUrl fills two adjacent arguments; the order must match SsoConfig's
        // constructor, because most of these parameters are Strings and a swap would still
        // compile.
        return SsoConfig(
            context,
            apiKey,
            apiSecret,
            sott,
            siteName,
            publicationName,
            baseUrl,
            baseUrl,
            mainAppDomain,
            termsNavigator
        )
    }
}
