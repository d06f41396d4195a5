package coverview

import android.content.Context
import android.util.AttributeSet
import articleview.ArticleItemView

/**
 * The view of a Brightcove cover. Videos play in the player screen, never inline, so none is
 * playing in the cover.
 */
open class BrightcoveCoverViewController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ArticleItemView(context, attrs) {
    fun isVideoPlaying(): Boolean = false
}
