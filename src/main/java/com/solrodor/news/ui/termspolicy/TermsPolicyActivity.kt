/*
 * Shows one legal page. The page type is read from the intent extra by enum name, the toolbar gets
 * the type's title, and the URL is built from the base URL plus the type's path resource and
 * loaded into the web view.
 */
package com.solrodor.news.ui.termspolicy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import com.google.android.material.appbar.MaterialToolbar
import com.jaltevio.renfrewshirelive.R
import url.UrlProvider

/** Shows one legal page (terms, privacy policy, commenting rules, editorial complaints) from the site. */
class TermsPolicyActivity : TermsPolicyActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_policy)
        // A missing extra falls back to terms and conditions. A name that matches no constant
        // makes valueOf throw IllegalArgumentException.
        val type = TermsPolicyType.valueOf(intent.getStringExtra(EXTRA_TYPE) ?: TermsPolicyType.TERMS_AND_CONDITIONS.name)
        findViewById<MaterialToolbar>(R.id.terms_policy_toolbar).setTitle(type.title)
        // appendEncodedPath adds the path resource unchanged, without re-encoding. For example, a
        // path of "privacy" is appended after the base URL's own path.
        val url = Uri.parse(UrlProvider().getBaseUrl()).buildUpon().appendEncodedPath(getString(type.path)).build()
        findViewById<WebView>(R.id.terms_policy_web_view).loadUrl(url.toString())
    }

    companion object {
        private const val EXTRA_TYPE = "terms_policy_type"

        @JvmStatic
        fun newIntent(context: Context, type: TermsPolicyType): Intent =
            Intent(context, TermsPolicyActivity::class.java).putExtra(EXTRA_TYPE, type.name)

        @JvmStatic
        fun createTermsIntent(context: Context): Intent = newIntent(context, TermsPolicyType.TERMS_AND_CONDITIONS)

        /**
         * Only terms and privacy have shortcuts. The other page types go through newIntent.
         */
        @JvmStatic
        fun createPrivacyIntent(context: Context): Intent = newIntent(context, TermsPolicyType.PRIVACY_POLICY)
    }
}
