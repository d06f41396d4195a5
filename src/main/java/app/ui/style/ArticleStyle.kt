package app.ui.style

import android.content.Context
import android.graphics.drawable.Drawable
import com.jaltevio.renfrewshirelive.R

/** An article's colourway by name: "dark" articles use the dark surface colour. */
class ArticleStyle(private val name: String) {
    fun applyTo(context: Context, drawable: Int, load: (Context, Int, Int) -> Drawable?): Drawable? =
        load(context, drawable, if (name.equals(DARK, ignoreCase = true)) R.color.colorSurfaceDark else R.color.colorPrimary)

    private companion object {
        const val DARK = "dark"
    }
}
