package resources

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object Drawables {
    /** The drawable for the context's current theme; throws if the resource is missing. */
    @JvmStatic
    fun get(context: Context, @DrawableRes resId: Int): Drawable =
        checkNotNull(ContextCompat.getDrawable(context, resId)) { "No drawable $resId" }
}
