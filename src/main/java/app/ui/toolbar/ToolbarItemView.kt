/*
 * Toolbar item with an icon and a label. applyArticleStyle sets the icon and replaces the
 * background with the bottom-toolbar item drawable styled by ArticleStyle, which receives
 * getThemedDrawable so it can load drawables with a color through ThemedDrawables.
 */
package app.ui.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.ToolbarItemBinding
import app.ui.drawable.ThemedDrawables
import app.ui.style.ArticleStyle
import com.jaltevio.renfrewshirelive.R

class ToolbarItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * The two-argument inflate adds the layout's views directly into this FrameLayout.
     */
    private val binding = ToolbarItemBinding.inflate(LayoutInflater.from(context), this)

    private fun getThemedDrawable(context: Context, drawable: Int, color: Int) =
        ThemedDrawables.load(
            context,
            drawable,
            color
        )

    fun applyArticleStyle(drawable: Drawable, articleStyle: String) {
        binding.icon.setImageDrawable(drawable)
        // A new ArticleStyle is built from the string on each call, and the background is replaced
        // every time.
        val style = ArticleStyle(articleStyle)
        background = style.applyTo(
            context,
            R.drawable.bottom_toolbar_item_background,
            ::getThemedDrawable
        )
    }

    fun setLabel(label: CharSequence) {
        binding.label.text = label
    }

}
