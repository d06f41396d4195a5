/*
 * Screen contract adding loading and article display to ArticleDetailView.
 */
package com.solrodor.news.ui.article.single

import app.articledetail.ArticleDetailView
import com.jaltevio.model.ArticleUi

interface SingleArticleView : ArticleDetailView {
    fun showLoading()
    fun hideLoading()
    fun showArticle(articleUi: ArticleUi)
}
