package app.teaser2

import com.jaltevio.model.ArticleUi

/**
 * A tap on a teaser row: [item] carries the tapped view and adapter position, [position] the
 * article's index among the list's articles.
 */
data class TeaserEvent(val item: RecyclerItem, val position: Int, val article: ArticleUi) {
    companion object {
        fun create(item: RecyclerItem, position: Int, article: ArticleUi) = TeaserEvent(item, position, article)
    }
}
