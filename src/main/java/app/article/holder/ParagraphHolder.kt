/*
 * Renders a paragraph's text into a ParagraphContentTypeView using the scope's text sizes.
 * LinkTouchMovementMethod is set once at construction and stays in place across every later bind.
 */
package app.article.holder

import android.view.View
import app.articledetail.ArticleDetailScope
import com.solrodor.news.TextSizeSource
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import app.richtext.LinkTouchMovementMethod

class ParagraphHolder(
    itemView: View, scope: ArticleDetailScope
) : ArticleContentHolder(itemView) {

    private val paragraphView = itemView as ParagraphContentTypeView
    private val textSizes: TextSizeSource = scope.textSizeProvider

    init {
        paragraphView.setMovementMethod(LinkTouchMovementMethod)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        paragraphView.setParagraphText(content.text, textSizes)
    }
}
