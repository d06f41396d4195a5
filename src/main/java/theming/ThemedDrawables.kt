/*
 * Tints drawables with a colour taken from the context's theme. Default hands each request to the
 * companion's createThemedDrawable, which reads the colour by attribute and tints a mutated copy
 * of the drawable. getThemedDrawable instead loads the drawable under another theme style and
 * leaves it untinted.
 */
package theming

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Drawables coloured by the current theme. */
interface ThemedDrawables {

    /** The drawable tinted with the colour the context's theme gives attrId. */
    fun themedDrawable(context: Context, @DrawableRes drawableId: Int, @AttrRes attrId: Int): Drawable

    class Default : ThemedDrawables {
        override fun themedDrawable(context: Context, drawableId: Int, attrId: Int): Drawable =
            createThemedDrawable(context, drawableId, attrId)
    }

    companion object {
        @JvmStatic
        fun createThemedDrawable(context: Context, @DrawableRes drawableId: Int, @AttrRes attrId: Int): Drawable {
            // With resolveRefs true, a reference to a colour resource is followed, so data holds
            // the colour itself rather than a resource id.
            val color = TypedValue().also { context.theme.resolveAttribute(attrId, it, true) }.data
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource; !! throws if drawableId resolves to no
            // drawable.
            val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableId)!!.mutate())
            DrawableCompat.setTint(drawable, color)
            return drawable
        }

        /** The drawable as the given theme style draws it. */
        @JvmStatic
        fun getThemedDrawable(context: Context, @DrawableRes drawableId: Int, @StyleRes themeResId: Int): Drawable? =
            ContextCompat.getDrawable(ContextThemeWrapper(context, themeResId), drawableId)
    }
}
