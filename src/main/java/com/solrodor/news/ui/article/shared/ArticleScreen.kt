package com.solrodor.news.ui.article.shared

import android.app.Dialog
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import app.articledetail.ArticleDialogs
import app.articledetail.ArticleNavState
import base.ArticleHost
import com.google.android.material.snackbar.Snackbar
import com.jaltevio.model.ArticleUi
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.ui.article.shared.bottomtoolbar.BottomToolbarView
import com.solrodor.news.ui.externallink.ExternalLinkActivity
import com.solrodor.news.ui.article.shared.bottomtoolbar.BottomToolbarView.ToolbarItemFactory
import com.solrodor.news.utils.ToolbarHelper
import io.reactivex.Observable

/**
 * The chrome the article screens share around their content: the top toolbar, the bottom toolbar
 * with its actions, the loading state, the scrim and the error dialogs.
 */
class ArticleScreen(private val activity: ArticleHost) {

    private val toolbar: Toolbar = activity.findViewById(R.id.article_detail_toolbar)
    private val bottomToolbar: BottomToolbarView = activity.findViewById(R.id.article_detail_bottom_toolbar)
    private val progress: View = activity.findViewById(R.id.article_detail_progress)
    private val scrim: View = activity.findViewById(R.id.article_detail_scrim)
    private var errorDialog: Dialog? = null

    init {
        ToolbarHelper.setupWithStatusBar(activity, toolbar)
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }
        bottomToolbar.setItems(ToolbarItemFactory.createItems(activity, ""), "")
    }

    /** The ids of the tapped bottom toolbar items. */
    val toolbarClicks: Observable<Int>
        get() = bottomToolbar.clicks

    fun setBookmarkVisible(visible: Boolean) = ToolbarItemFactory.setBookmarkVisible(bottomToolbar, visible)

    fun setBookmarked(bookmarked: Boolean) = ToolbarItemFactory.setBookmarkActivated(bottomToolbar, bookmarked)

    fun setCommentsVisible(visible: Boolean) = ToolbarItemFactory.setCommentsVisible(bottomToolbar, visible)

    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun setScrim(visible: Boolean) {
        scrim.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showMessage(@StringRes message: Int) {
        Snackbar.make(bottomToolbar, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Errors are dialogs: offline and failed loads offer a retry, an article that is missing or
     * cannot be opened only closes the screen. Offline leaves stored content readable.
     */
    fun renderState(state: ArticleNavState, retry: Runnable) {
        setLoading(false)
        errorDialog?.dismiss()
        val close = { activity.finish() }
        errorDialog = when (state) {
            ArticleNavState.ErrorNavState.NoNetworkNavState ->
                ArticleDialogs.createOfflineDialog(activity, { _, _ -> retry.run() }, { dialog, _ -> dialog.dismiss() })
            ArticleNavState.ErrorNavState.GenericErrorNavState, ArticleNavState.ToolbarNavState.ShowShareNavState ->
                ArticleDialogs.createRetryDialog(activity, { _, _ -> retry.run() }, { _, _ -> close() })
            ArticleNavState.ToolbarNavState.ShowBackNavState, ArticleNavState.ToolbarNavState.ShowMenuNavState ->
                ArticleDialogs.createDismissDialog(activity) { _, _ -> close() }
        }.apply { show() }
    }

    /** The comments of [article]: the comment section of its web page, in the external-link screen. */
    fun openComments(article: ArticleUi?) {
        article?.let { activity.startActivity(ExternalLinkActivity.createIntent(it.shareUrl + "#comments", activity)) }
    }

    fun release() {
        errorDialog?.dismiss()
        errorDialog = null
    }
}
