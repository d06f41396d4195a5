package articleview

import android.graphics.drawable.Drawable

/** How teasers are drawn app-wide, set once at start-up. */
object TeaserSettings {

    /** [placeholder] stands in for a teaser's missing image; [tapTagEnabled] makes its tag open the tag's topic. */
    class Options(val isTablet: Boolean, val placeholder: Drawable, val tapTagEnabled: Boolean)

    @Volatile
    var options: Options? = null
        private set

    @JvmStatic
    fun configure(options: Options) {
        this.options = options
    }
}
