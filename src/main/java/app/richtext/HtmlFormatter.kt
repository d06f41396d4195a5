/*
 * Converts an HTML string into styled text in a fixed order. It parses the HTML, swaps list
 * bullets for BulletLeadingMarginSpan, trims one blank-line pair from each end, and then turns
 * links into bold, non-underlined link spans. A NumberFormatException anywhere in this yields the
 * raw HTML as plain text.
 */
package app.richtext

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.URLSpan
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline
import logging.Logger

public object HtmlFormatter {

    private fun fromHtmlCompat(html: String): Spanned {
        // From Android N the framework parses li tags itself; on older releases LiTagHandler
        // produces the BulletSpans.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, 0)
        } else {
            Html.fromHtml(html, null, LiTagHandler())
        }
    }

    @JvmStatic
    public fun formatText(text: String, bulletRadius: Int, indent: Int): Spannable {
        return try {
            val spanned = fromHtmlCompat(text)
            linkifyBoldLinks(trimNewlines(applyBulletIndent(spanned as SpannableStringBuilder, bulletRadius, indent)))
        } catch (e: NumberFormatException) {
            // We log the error and return the original HTML instead, less than ideal but better than the app crashing
            Logger.error(e, "Failed to format text: $text")
            SpannableString(text)
        }
    }

    private fun trimNewlines(spannable: SpannableStringBuilder): SpannableStringBuilder {
        // Works on a copy and removes at most one "\n\n" pair from each end. "\n\nItem\n\n"
        // becomes "Item", but three leading newlines leave one behind.
        val spannableCopy = SpannableStringBuilder(spannable)
        if (spannableCopy.startsWith("\n\n")) {
            spannableCopy.delete(0, 2)
        }
        if (spannableCopy.endsWith("\n\n")) {
            spannableCopy.delete(spannableCopy.length - 2, spannableCopy.length)
        }
        return spannableCopy
    }

    // Replaces every URLSpan with a bold link span without underline
    private fun linkifyBoldLinks(spannable: Spannable): Spannable {
        // Edits the given spannable in place and returns that same object.
        val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        if (urlSpans.isEmpty()) {
            return spannable
        }

        urlSpans.forEach { span ->
            val url = span.url
            replaceSpan(spannable, span, URLSpanBoldAndNoUnderline(url))
        }

        return spannable
    }

    private fun replaceSpan(spannable: Spannable, oldSpan: Any, newSpan: Any) {
        // The bounds are read before removal, because a removed span no longer reports a position.
        val spanStart = spannable.getSpanStart(oldSpan)
        val spanEnd = spannable.getSpanEnd(oldSpan)
        spannable.removeSpan(oldSpan)
        spannable.setSpan(newSpan, spanStart, spanEnd, 0)
    }

    private fun applyBulletIndent(spannable: Spanned, bulletRadius: Int, indent: Int): SpannableStringBuilder {
        val spannableCopy = SpannableStringBuilder(spannable)

        // Each bullet keeps its exact range; only the way it is drawn changes.
        val spans = spannableCopy.getSpans(0, spannableCopy.length, BulletSpan::class.java)

        spans.forEach { span ->
            val spanStart = spannableCopy.getSpanStart(span)
            val spanEnd = spannableCopy.getSpanEnd(span)
            spannableCopy.removeSpan(span)
            spannableCopy.setSpan(
                BulletLeadingMarginSpan(bulletRadius, indent),
                spanStart,
                spanEnd,
                Spanned.SPAN_MARK_MARK
            )
        }

        return spannableCopy
    }

}
