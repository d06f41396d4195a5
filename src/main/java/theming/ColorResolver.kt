package theming

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ColorResolver {
    /** The colour the context's theme gives [attr]; for a colour state list, its default colour. */
    @ColorInt
    fun resolve(context: Context, @AttrRes attr: Int): Int {
        val attrs = context.obtainStyledAttributes(intArrayOf(attr))
        try {
            return attrs.getColor(0, 0)
        } finally {
            attrs.recycle()
        }
    }

    @ColorInt
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
