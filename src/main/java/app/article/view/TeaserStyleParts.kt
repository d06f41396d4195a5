package app.article.view

import android.content.Context
import android.content.res.Resources

/** How a teaser shows its tag. */
interface TeaserTagStyle {
    val isHighlighted: Boolean
    val isEnabled: Boolean
    val tagTextAppearance: Int
}

/** The sizes of a teaser's image, media icon and share padding. */
interface TeaserDimensions {
    fun isLargeTeaserEnabled(context: Context): Boolean
    fun getImageHeight(res: Resources): Int
    fun getMediaIconSize(context: Context): Int
    fun getCoverSharePadding(context: Context): Int
}

/** A teaser's caption appearance and colours. */
interface TeaserTextStyle {
    val captionTextAppearance: Int
    fun getBackgroundColor(context: Context): Int
    fun getPrimaryColor(context: Context): Int
    fun getDividerColor(context: Context): Int
}

/** The teaser look of the app's current topic selection: highlighted tags and large teasers. */
class TopicSelection(val isTagHighlighted: Boolean, val largeTeasersEnabled: Boolean) {
    companion object {
        var current = TopicSelection(isTagHighlighted = false, largeTeasersEnabled = true)
    }
}
