/*
 * Contract the presenter uses to fill, show or hide an article footer.
 */
package app.elrivo

import com.jaltevio.model.ArticleUi

interface FooterView {
    fun hide()
    fun show()
    fun showArticles(articles: List<ArticleUi>)
    val teaserCardsCount: Int
}
