package com.solrodor.news.ui.article.fragment.paragraph

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.URLSpan

/** A link drawn in bold without an underline; a tap is handled like any URLSpan. */
class URLSpanBoldAndNoUnderline(url: String?) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.typeface = Typeface.create(ds.typeface, Typeface.BOLD)
    }
}
