package articlestyle

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import com.jaltevio.renfrewshirelive.R

/**
 * Loads drawables in the colours of an article style: a "dark" article draws them in the
 * surface's text colour, any other in its colourway.
 */
class ArticleStyleLoader(private val articleStyle: String) {

    @AttrRes
    private fun colorAttr(): Int =
        if (articleStyle.equals("dark", ignoreCase = true)) R.attr.colorOnSurface else R.attr.colorway

    /** [load] is given the context, the drawable and the colour attribute to tint it with. */
    fun getDrawable(
        context: Context,
        @DrawableRes drawableId: Int,
        load: (Context, Int, Int) -> Drawable?
    ): Drawable? = load(context, drawableId, colorAttr())
}
