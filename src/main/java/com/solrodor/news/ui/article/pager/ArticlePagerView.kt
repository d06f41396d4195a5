/*
 * The contract ArticlePagerPresenter uses to control the pager: set and read the current page,
 * install the adapter and page listener, and reset taco tracking.
 */
package com.solrodor.news.ui.article.pager

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.articledetail.ArticleDetailView

interface ArticlePagerView : ArticleDetailView {

    fun setCurrentItem(position: Int)

    fun addPageChangeListener(listener: ViewPager.OnPageChangeListener)

    fun setAdapter(adapter: PagerAdapter)

    fun getCurrentItem(): Int

    fun resetTacoTracking()
}
