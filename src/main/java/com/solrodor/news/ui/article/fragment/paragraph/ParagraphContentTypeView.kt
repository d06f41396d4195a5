/*
 * Displays one article paragraph as a themed text view. The init block sets padding, text
 * appearance, line spacing, a secondary text colour and a link colour from resources.
 * setParagraphText then applies a caller-supplied text size and shows the output of HtmlFormatter,
 * limited to a line count and indented.
 */
package com.solrodor.news.ui.article.fragment.paragraph

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import com.solrodor.news.TextSizeSource
import com.jaltevio.renfrewshirelive.R
import app.richtext.HtmlFormatter
import theming.ColorResolver
class ParagraphContentTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialTextView(context, attrs) {

    init {
        val padding = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        val paddingTopBottom = resources.getDimensionPixelSize(R.dimen.paragraphVerticalMargin)
        setPaddingRelative(padding, paddingTopBottom, padding, paddingTopBottom)
        // The style is applied before the colour calls below, so setTextColor and setLinkTextColor
        // override any colours the style sets.
        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Body1_Paragraph)

        val lineSpacingExtra = resources.getDimensionPixelSize(R.dimen.lineSpacingExtraParagraph)
        // The dimension is added as fixed extra space on each line, and the multiplier of 1 keeps
        // normal line height.
        setLineSpacing(lineSpacingExtra.toFloat(), 1f)

        val color = ColorResolver.resolve(context, android.R.attr.textColorSecondary)
        setTextColor(color)

        val linkColor = ColorResolver.resolve(context, R.attr.colorway)
        setLinkTextColor(linkColor)
    }

    fun setParagraphText(text: String?, textSizeProvider: TextSizeSource) {
        // A null text returns early, so the previous text and text size stay unchanged.
        text?.let {
            val maxLines = textSizeProvider.paragraphLineCount
            val indent: Int = resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)
            textSize = textSizeProvider.paragraphTextSize.toFloat()
            this.text = HtmlFormatter.formatText(it, maxLines, indent)
        }
    }
}
