/*
 * Shows one Instagram embed in a web view. It first loads the HTML it was given, or a placeholder
 * page from resources when that HTML is empty. When an id is known but no HTML was given, it asks
 * the repository for the embed on the io scheduler and reloads with the reply on the main thread.
 * Non-empty HTML is wrapped into a full page whose protocol-relative script sources become https
 * and whose fixed max-width is dropped.
 */
package com.solrodor.news.ui.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebSettings
import com.solrodor.news.ui.view.LollipopFixedWebView
import com.jaltevio.renfrewshirelive.R
import logging.Logger
import articlekey.ArticleKey
import schedulers.SchedulerProvider
import app.articles.ArticleRepository

class InstagramWebView(
    context: Context,
    instagramId: String,
    instagramHtml: String,
    key: ArticleKey,
    articleRepository: ArticleRepository,
    schedulerProvider: SchedulerProvider
) : LollipopFixedWebView(context) {

    lateinit var articleRepository: ArticleRepository

    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Property initializers run before the init block, so this string is ready when initialize
     * calls showContent.
     */
    private val placeholderHtml: String = resources.getString(R.string.instagram_placeholder_html)

    /**
     * The repository and scheduler fields must be set before initialize, because
     * requestInstagramContent reads them during construction.
     */
    init {
        this.articleRepository = articleRepository
        this.schedulerProvider = schedulerProvider
        initialize(key, instagramId, instagramHtml)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initialize(key: ArticleKey, instagramId: String, instagramHtml: String) {

        Logger.debug("#init: $key, $instagramId")

        id = R.id.instagram_webview
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        minimumHeight = resources.getDimensionPixelSize(R.dimen.instagram_post_min_height)
        this.isHorizontalScrollBarEnabled = false

        // Shows the placeholder at once while a fetch, if any, is pending.
        showContent(instagramHtml)

        // Fetches only when there is an id to ask for and no HTML was passed in.
        if (instagramId.isNotEmpty() && instagramHtml.isEmpty()) {
            requestInstagramContent(key, instagramId)
        }
    }

    private fun resolveHtml(html: String) = if (html.isEmpty()) placeholderHtml else HtmlWrapper.wrap(html)

    private fun loadHtml(html: String) {
        super.loadDataWithBaseURL("https://instagram.com", html, "text/html; charset=utf-8", "utf-8", null)
    }

    private fun showContent(html: String) = loadHtml(resolveHtml(html))

    private fun requestInstagramContent(key: ArticleKey, instagramId: String) {
        Logger.debug("#requestInstagramContent")
        // A reply goes through showContent, so an empty string shows the placeholder again; an
        // error is only logged and leaves the current page as it is.
        articleRepository.getInstagramContent(key, instagramId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(
                ::showContent,
                Logger::warn
            )
    }

    private object HtmlWrapper {

        /**
         * Wraps an embed snippet in a full page, makes protocol-relative script sources
         * use https and drops the fixed max-width.
         */
        private val HTML = """<!DOCTYPE html><html><body>%s</body></html>"""
        private val FIXED_MAX_WIDTH = "max-width:658px;"
        private val PROTOCOL_RELATIVE_SCRIPT = "<script async defer src=\"//"
        private val HTTPS_SCRIPT = "<script async defer src=\"https://"

        fun wrap(html: String): String {
            return buildHtml(html)
        }

        private fun buildHtml(html: String): String {
            return String.format(
                HTML,
                html.replace(PROTOCOL_RELATIVE_SCRIPT, HTTPS_SCRIPT).replace(FIXED_MAX_WIDTH, "")
            )
        }
    }
}
