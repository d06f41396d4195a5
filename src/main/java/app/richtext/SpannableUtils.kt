package app.richtext

import android.text.Spannable

object SpannableUtils {

    /** The article HTML as styled text, bullets drawn with [bulletRadius] and [indent]. */
    fun toSpannable(html: String, bulletRadius: Int, indent: Int): Spannable =
        HtmlFormatter.formatText(html, bulletRadius, indent)
}
