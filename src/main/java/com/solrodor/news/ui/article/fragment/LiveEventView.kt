/*
 * Shows a live event page and switches among a placeholder, the web view and an error layout, with
 * only one of them visible at a time. loadUrl checks the URL and the network, starts the load and
 * hooks this view up as the callback of an ArticleWebViewClient. The client then reports back
 * through onPageLoaded, onLoadError, onRenderGone and onSameArticle. The errorShown flag keeps an
 * error on screen until the next loadUrl. When the renderer is lost, the web view is swapped for a
 * fresh one at the same child index. After a system kill the page is reloaded, and after a crash
 * the error is shown.
 */
package com.solrodor.news.ui.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.solrodor.news.ui.view.LollipopFixedWebView
import com.solrodor.news.utils.ArticleLinkHandler
import com.solrodor.news.utils.ArticleWebViewClient
import com.jaltevio.renfrewshirelive.R
import d8.LiveEventBinding
import network.NetworkChecker
import logging.Logger
/**
 * If networkChecker is null, every loadUrl ends on the error view.
 */
class LiveEventView internal constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val networkChecker: NetworkChecker? = null
) : FrameLayout(context, attrs), ArticleWebViewClient.ArticleWebViewCallback {

    /**
     * Inflating with this as the parent attaches the layout's children to this FrameLayout.
     */
    private val binding: LiveEventBinding = LiveEventBinding.inflate(LayoutInflater.from(context), this)
    private val webViewClient: ArticleWebViewClient = ArticleWebViewClient()
    /**
     * It starts as the inflated web view and is a var because recreateWebView replaces it.
     */
    private var webView: LollipopFixedWebView
    private var errorShown: Boolean = false
    /** The URL loadUrl was last given, which retry loads again. */
    private var url: String = ""
    /**
     * A single listener instance is kept and set again on each configureWebView call.
     */
    private val touchListener = View.OnTouchListener { view, event -> onTouch(view, event) }
    private fun onRetryClick(v: View?) {
        showPlaceholder()
        // Through loadUrl, so the error flag is cleared and a web view made anew after a crash
        // is set up and given the URL.
        loadUrl(url, webViewClient.linkHandler)
    }

    init {
        webView = binding.webViewLiveEvent
        binding.errorLayout.retryButton.setOnClickListener { v -> onRetryClick(v) }
    }

    /**
     * Builds the replacement used after renderer loss: full width, height wrapping its content and
     * not focusable.
     */
    private object WebViewFactory {

        fun create(context: Context): LollipopFixedWebView {
            return createWebView(context)
        }

        private fun createWebView(context: Context): LollipopFixedWebView {
            val webView = LollipopFixedWebView(context)
            webView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            webView.id = R.id.webViewLiveEvent
            webView.isFocusable = false
            webView.isFocusableInTouchMode = false
            return webView
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun configureWebView(linkHandler: ArticleLinkHandler) {
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false

        webView.settings.useWideViewPort = true
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        webView.webViewClient = webViewClient
        webView.webChromeClient = WebChromeClient()

        webView.setOnTouchListener(touchListener)

        webViewClient.setCallback(this)
        webViewClient.linkHandler = linkHandler

        // Bound priority, with the true flag, lets the renderer's priority be waived while the
        // view is not visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)
        }
    }

    private fun showPlaceholder() {
        binding.placeholder.visibility = View.VISIBLE
        webView.visibility = View.GONE
        binding.errorLayout.root.visibility = View.GONE
    }

    private fun resetError() {
        errorShown = false
    }

    private fun scrollToTop() {
        webView.scrollTo(0, 0)
    }

    private fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Link interception is armed only once the user touches down on the page.
            MotionEvent.ACTION_DOWN -> webViewClient.enableLinkInterception()
            MotionEvent.ACTION_UP -> v.performClick()
        }
        // Returning false lets the web view handle the touch as usual.
        return false
    }

    private fun recreateWebView() {
        val newWebView = WebViewFactory.create(context)
        // The new view keeps the same id as the one it replaces.
        newWebView.id = webView.id

        // The index is read before removal so the new view goes back into the same place in the
        // child order.
        val childIndex = indexOfChild(webView)
        removeView(webView)
        // The old view is removed from the layout before it is destroyed.
        webView.destroy()

        webView = newWebView
        addView(newWebView, childIndex)
    }

    private fun showWebView() {
        binding.placeholder.visibility = View.GONE
        webView.visibility = View.VISIBLE
        binding.errorLayout.root.visibility = View.GONE
    }

    private fun showErrorView() {
        binding.placeholder.visibility = View.GONE
        webView.visibility = View.GONE
        binding.errorLayout.root.visibility = View.VISIBLE
    }

    override fun onRenderGone(didCrash: Boolean): Boolean {
        if (!didCrash) {
            Logger.info("System killed the WebView rendering process to reclaim memory. Recreating...")
            // The URL must be read before recreation, because the new view has not loaded
            // anything.
            val currentUrl = webView.url
            val linkHandler = webViewClient.linkHandler
            recreateWebView()
            loadUrl(currentUrl!!, linkHandler)
        } else {
            Logger.info("The WebView rendering process crashed!")
            recreateWebView()
            onLoadError()
        }
        return true
    }

    override fun onSameArticle() {
        webView.requestFocus()
        // Posting queues the scroll on the view's message queue, so it runs after the work already
        // pending there.
        webView.post(Runnable { scrollToTop() })
    }

    override fun onPageLoaded() {
        // Once an error is shown, a later page-loaded callback must not hide it. Only loadUrl,
        // which retry goes through, clears the flag.
        if (errorShown) return
        showWebView()
    }

    override fun onLoadError() {
        showErrorView()
        errorShown = true
    }

    fun loadUrl(url: String, linkHandler: ArticleLinkHandler) {
        // The URL is stored before the checks, so retry reuses it even when this call ends on the
        // error view.
        this.url = url
        // Cleared first so a fresh load can reach showWebView. On the early-return path below the
        // flag stays false, because showErrorView is called directly.
        resetError()
        if (TextUtils.isEmpty(url) || networkChecker == null || !networkChecker.isConnected()) {
            showErrorView()
            return
        }

        webView.loadUrl(url)
        // Sets the client, callback and link handler again on every call, including on a web view
        // that was just recreated.
        configureWebView(linkHandler)
    }
}
