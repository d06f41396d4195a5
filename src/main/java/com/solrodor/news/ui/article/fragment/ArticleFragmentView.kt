/*
 * Contract the presenter drives: it shows a header background, native article contents or a web
 * view fallback, reports load state and scroll position, and exposes its hosting activity.
 */
package com.solrodor.news.ui.article.fragment

import aa.ScrollDepthContract
import android.app.Activity
import com.jaltevio.model.Content

interface ArticleFragmentView : ScrollDepthContract.View {
    fun reloadContent()
    fun showHeaderBackground(imageUrl: String)
    fun isScrollThresholdReached(scrollPos: Int): Boolean
    fun isTaboolaPosition(scrollPos: Int): Boolean
    fun showContents(contents: List<Content?>?)
    fun showWebView()

    val currentContent: Content?
    val isContentLoaded: Boolean
    val activity: Activity?
}
