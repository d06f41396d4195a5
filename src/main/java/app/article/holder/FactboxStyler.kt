/*
 * Computes the factbox look. The fill colour keeps the hue and saturation of colorPrimary but
 * fixes the lightness by theme. The shape has three rounded corners and a top-right corner cut by
 * its own size.
 */
package app.article.holder

import android.content.Context
import androidx.core.content.ContextCompat
import app.android.isDarkMode
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.jaltevio.model.ArticleUi
import com.jaltevio.renfrewshirelive.R
import androidx.core.graphics.ColorUtils

class FactboxStyler {

    fun computeBackgroundColor(articleUi: ArticleUi, context: Context): Int {
        val backgroundColor = ContextCompat.getColor(context, R.color.colorPrimary)
        val hsl = FloatArray(size = 3)
        // color to HSL, then only the lightness is replaced
        ColorUtils.colorToHSL(backgroundColor, hsl)
        // Index 2 of the HSL array is lightness. A primary colour with lightness 0.4 becomes 0.11
        // in dark mode (near black) or 0.95 otherwise (near white), in the same hue.
        hsl[2] = if (context.isDarkMode()) {
            .11f
        } else {
            .95f
        }
        return ColorUtils.HSLToColor(hsl)
    }

    /**
     * The cut size is independent of the rounded radius.
     */
    fun createShapeAppearance(roundRadius: Float, cutRadius: Float): ShapeAppearanceModel =
            ShapeAppearanceModel.Builder()
                    .setTopLeftCorner(CornerFamily.ROUNDED, roundRadius)
                    .setBottomLeftCorner(CornerFamily.ROUNDED, roundRadius)
                    .setBottomRightCorner(CornerFamily.ROUNDED, roundRadius)
                    .setTopRightCorner(CornerFamily.CUT, cutRadius)
                    .build()
}
