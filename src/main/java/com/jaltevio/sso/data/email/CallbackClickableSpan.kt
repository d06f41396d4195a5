package com.jaltevio.sso.data.email

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/** A link in a text that calls [callback] when tapped, drawn underlined in [color]. */
class CallbackClickableSpan(
    private val callback: RegisterEmailFragment.ClickCallback,
    @ColorInt private val color: Int
) : ClickableSpan() {

    override fun onClick(widget: View) = callback.onClick()

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
    }
}
