/*
 * Opens a URL passed in the intent in a full-screen web view, with the URL as the window title.
 */
package com.solrodor.news.ui.externallink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.solrodor.news.ui.view.LollipopFixedWebView

/** A link from an article that leaves the app's content: the page in a web view. */
class ExternalLinkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty string, which is used as both the title and the URL.
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        title = url
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        val webView = LollipopFixedWebView(this).apply { webViewClient = WebViewClient() }
        setContentView(webView)
        webView.loadUrl(url)
    }

    companion object {
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun createIntent(url: String, context: Context): Intent =
            Intent(context, ExternalLinkActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
