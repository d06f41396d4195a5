/*
 * Renders overflowing rich-text content by handing it, with the scope's text sizes, to the item's
 * OverFlowingContentView.
 */
package app.article.holder

import android.view.View
import app.articledetail.ArticleDetailScope
import app.richtext.OverFlowingContentView
import com.solrodor.news.ui.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class OverflowingContentHolder(itemView: View, scope: ArticleDetailScope) : ArticleContentHolder(itemView) {

    /**
     * itemView must be an OverFlowingContentView, checked when the holder is built.
     */
    private val overflowView = itemView as OverFlowingContentView
    /**
     * Taken from the scope once at construction and reused for every bind.
     */
    private val textSizes = scope.textSizeProvider

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Only OverFlowingContent is accepted; any other Content throws ClassCastException here.
        val overflowingContent = content as OverFlowingContent

        overflowView.bind(overflowingContent, textSizes)
    }
}
