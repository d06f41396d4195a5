/*
 * Supplies tag button styling: the painter is ignored and all-caps is always on.
 */
package app.tags

import com.jaltevio.renfrewshirelive.R
import colorway.ColorwayWidgetPainter

class TagStyleProvider {

    fun getButtonStyle(colorwayWidgetPainter: ColorwayWidgetPainter): Int {
        return R.attr.standardTagButtonStyle
    }

    fun isEnabled(): Boolean = true

}
