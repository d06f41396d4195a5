/*
 * Loads a drawable resource tinted with a colour resource, or null when the drawable isn't found.
 */
package app.ui.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Drawables tinted with a colour of the app's palette. */
object ThemedDrawables {
    /**
     * mutate keeps the tint from reaching other users of the same drawable.
     */
    fun load(context: Context, drawable: Int, color: Int): Drawable? =
        ContextCompat.getDrawable(context, drawable)?.mutate()?.also {
            DrawableCompat.setTint(it, ContextCompat.getColor(context, color))
        }
}
