package colors

import android.content.res.Resources
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat

object ResourceColors {
    /** The colour resource resolved against [theme], so theme-dependent colour lists resolve too. */
    @JvmStatic
    @ColorInt
    fun getColor(res: Resources, @ColorRes id: Int, theme: Resources.Theme?): Int =
        ResourcesCompat.getColor(res, id, theme)
}
