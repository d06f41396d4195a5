/*
 * Loads an article's URL in a web view and switches between loading, error and page states, each
 * showing one of three views and hiding the other two. The constructor shows loading and registers
 * the hosting ArticleDetailView and this holder as web view callbacks, and bindContent then starts
 * the load. A 20-second timeout posted on the web view stops loading and shows the error, unless
 * onPageLoaded cancels it first. retry reloads the last bound article.
 */
package app.article.holder

import android.text.TextUtils
import android.view.View
import app.articledetail.ArticleDetailView
import com.solrodor.news.utils.ArticleWebViewClient
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import app.databinding.ArticleWebBinding
import util.ActivityHelper
import helpers.ConnectivityUtils
import java.util.concurrent.TimeUnit

class WebViewHolder(private val binding: ArticleWebBinding) :
    ArticleContentHolder(binding.root), ArticleWebViewClient.ArticleWebViewCallback {

    private var article: ArticleUi? = null
    private var pageLoaded = false

    init {
        showLoading()
        setupWebView()

        val retryButton = binding.errorLayout.btnWebErrorRefresh
        retryButton.setOnClickListener { retry() }
    }

    private fun stopLoadingOnTimeout() {
        binding.webView.stopLoading()
        showError()
    }

    private fun setupWebView() {
        binding.webView.isHorizontalScrollBarEnabled = false
        binding.webView.isVerticalScrollBarEnabled = false
        binding.webView.settings.useWideViewPort = true
        val activity = ActivityHelper.getActivity(itemView)
        // The hosting activity must implement ArticleDetailView, or the cast throws.
        binding.webView.setClientCallbacks(activity as ArticleDetailView, this)
    }

    private fun loadArticle() {
        // When offline, no timeout is posted and the error shows at once, so a later load is left
        // to retry.
        if (ConnectivityUtils.isConnected(binding.webView.context)) {
            scheduleTimeout()

            binding.webView.loadUrl(article!!.url!!)
        } else {
            showError()
        }
    }

    private fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
        binding.errorLayout.root.visibility = View.GONE
        binding.webView.visibility = View.GONE
    }

    private fun showError() {
        binding.errorLayout.root.visibility = View.VISIBLE
        binding.webView.visibility = View.GONE
        binding.loadingView.visibility = View.GONE
    }

    private fun showWebView() {
        binding.webView.visibility = View.VISIBLE
        binding.loadingView.visibility = View.GONE
        binding.errorLayout.root.visibility = View.GONE
    }

    private fun scheduleTimeout() {
        binding.webView.postDelayedTask({ stopLoadingOnTimeout() }, REFRESH_TIMEOUT_MS)
    }

    private fun cancelTimeout() {
        binding.webView.cancelPendingTask()
    }

    override fun onSameArticle() {
        binding.webView.scrollTo(0, 0)
    }

    override fun onPageLoaded() {
        pageLoaded = true
        cancelTimeout()
        showWebView()
    }

    override fun onLoadError() {
        showError()
    }

    override fun onRenderGone(didCrash: Boolean): Boolean {
        return false
    }

    fun retry() {
        // Before the first bind there is no article, so the retry button does nothing.
        if (article == null) {
            return
        }

        loadArticle()
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {

        // pageLoaded is never reset. Once a page has loaded, every later bind returns before
        // storing the new article, so the page already shown stays.
        if (pageLoaded) {
            return
        }

        article = articleUi
        // An empty or null URL shows the error without starting a load or a timeout.
        if (TextUtils.isEmpty(article!!.url)) {
            showError()
        } else {
            loadArticle()
        }
    }

    companion object {

        private val REFRESH_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20)
    }
}
