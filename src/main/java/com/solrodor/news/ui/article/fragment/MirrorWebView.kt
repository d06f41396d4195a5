/*
 * Web view that routes navigation through an ArticleWebViewClient and turns on its link
 * interception at every touch down. JavaScript and DOM storage are enabled only when the device is
 * connected at construction or when configureSettings is called again. A main-thread handler holds
 * at most one delayed task, and posting a new one replaces the old. Detaching cancels that task,
 * stops loading, releases the client and loads a blank page.
 */
package com.solrodor.news.ui.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import com.solrodor.news.ui.view.LollipopFixedWebView
import com.solrodor.news.utils.ArticleLinkHandler
import com.solrodor.news.utils.ArticleWebViewClient
import com.solrodor.news.utils.ArticleWebViewClient.ArticleWebViewCallback
import helpers.ConnectivityUtils
class MirrorWebView(
    context: Context,
    attrs: AttributeSet?,
) : LollipopFixedWebView(context, attrs) {

    private val articleClient = ArticleWebViewClient()
    /**
     * Bound to the main looper, so posted tasks run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pendingTask: Runnable? = null

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { _, motionEvent ->
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            articleClient.enableLinkInterception()
        }
        // Returning false leaves the touch to the WebView for scrolling and clicks.
        false
    }

    init {
        webViewClient = articleClient
        webChromeClient = WebChromeClient()
        configureSettings(ConnectivityUtils.isConnected(context))
        setOnTouchListener(touchListener)
    }

    fun resetClient() {
        articleClient.release()
    }

    fun setClientCallbacks(urlHandler: ArticleLinkHandler?, callback: ArticleWebViewCallback?) {
        articleClient.setLinkHandler(urlHandler)
        articleClient.setCallback(callback)
    }

    fun postDelayedTask(runnable: Runnable?, delayMillis: Long) {
        // Keeps at most one task pending; passing null only cancels the current one.
        cancelPendingTask()
        pendingTask = runnable
        runnable?.also {
            handler.postDelayed(it, delayMillis)
        }
    }

    fun cancelPendingTask() {
        pendingTask?.let {
            handler.removeCallbacks(it)
            pendingTask = null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelPendingTask()
        stopLoading()
        resetClient()
        // Clears the page so nothing from the article stays loaded after detaching.
        loadUrl("about:blank")
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun configureSettings(connected: Boolean) {
        // Also sets the page's navigator.onLine to match the connection state.
        setNetworkAvailable(connected)
        settings.javaScriptEnabled = connected
        settings.domStorageEnabled = connected
    }
}
