package com.jaltevio.navigation.feature

import com.jaltevio.model.ArticleUi

/** The main screen, as the screens it hosts ask it to open things. */
interface MainNavigatable {
    fun openArticle(article: ArticleUi)

    fun openComments(articleId: String)

    fun openLink(url: String, title: String?)
}
