/*
 * Defines the shared teaser style instances for article lists. Each public style class fulfils
 * TeaserStyle through Kotlin interface delegation, handing tag behaviour to a TagStyle, sizes to
 * large or small dimensions and colours to a light or dark caption style, and overriding only a
 * few properties itself. Members declared in a style class win over the delegate's, which is how
 * the on-surface styles swap the tag appearance and Subtitle2TeaserStyle sets isEnabled.
 */
package app.article.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.jaltevio.renfrewshirelive.R
import app.teaser2.ListVariant

object ArticleStyles {
    /**
     * Created once when ArticleStyles is first accessed, so every caller shares these instances
     * and their captured tag highlight.
     */
    val h5Style = H5TeaserStyle(ListVariant.Grid)
    val subtitle2Style = Subtitle2TeaserStyle(ListVariant.Grid)
    val subtitle2DarkStyle = Subtitle2TeaserStyle(ListVariant.Linear)
    val h5OnSurfaceStyle = H5OnSurfaceTeaserStyle(ListVariant.Grid)
    val subtitle2OnSurfaceStyle = Subtitle2OnSurfaceTeaserStyle(ListVariant.Grid)
    val subtitle2OnSurfaceAltStyle = Subtitle2OnSurfaceTeaserStyle(ListVariant.Linear)
    /**
     * Same as subtitle2Style except that isEnabled is false.
     */
    val subtitle2NoBoldStyle = Subtitle2TeaserStyle(ListVariant.Grid, false)

    private class TagStyle : TeaserTagStyle {
        // Read once when the style is constructed, so later changes to TopicSelection.current do
        // not reach existing instances; tagTextAppearance follows this stored value.
        override val isHighlighted = TopicSelection.current.isTagHighlighted
        override val isEnabled = true

        override val tagTextAppearance: Int
            get() = if (isHighlighted) R.style.Text_Body2_Tag_Primary else R.style.Text_Body2_Tag
    }

    private class CaptionStyle : TeaserTextStyle {
        override val captionTextAppearance = R.style.TextAppearance_Caption

        /**
         * Transparent, so the light caption style paints no background of its own.
         */
        override fun getBackgroundColor(context: Context): Int {
            return Color.TRANSPARENT
        }

        override fun getPrimaryColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.colorPrimaryVariant)
        }

        override fun getDividerColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.colorDivider)
        }
    }

    private class OnDarkCaptionStyle : TeaserTextStyle {
        override val captionTextAppearance = R.style.TextAppearance_Caption_OnPrimarySurfaceSecondary

        override fun getPrimaryColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.colorPrimaryOnDark)
        }

        override fun getDividerColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.colorDividerOnDark)
        }

        /**
         * Unlike CaptionStyle, this paints a dark surface colour to match its on-dark text and
         * divider colours.
         */
        override fun getBackgroundColor(context: Context): Int {
            return ContextCompat.getColor(context, R.color.colorSurfaceDark)
        }
    }

    private class LargeTeaserDimensions : TeaserDimensions {
        override fun isLargeTeaserEnabled(context: Context): Boolean {
            // Read on every call, unlike the tag highlight, so a change in TopicSelection.current
            // is seen by existing styles.
            return TopicSelection.current.largeTeasersEnabled
        }

        override fun getImageHeight(res: Resources): Int {
            return res.getDimensionPixelSize(R.dimen.vert_large_teaser_image_height)
        }

        override fun getMediaIconSize(context: Context): Int {
            return context.resources.getDimensionPixelSize(R.dimen.vert_large_teaser_media_icon_size)
        }

        override fun getCoverSharePadding(context: Context): Int {
            return context.resources.getDimensionPixelSize(R.dimen.article_cover_share_icon_large_padding)
        }
    }

    private class SmallTeaserDimensions : TeaserDimensions {
        override fun isLargeTeaserEnabled(context: Context): Boolean {
            // Small dimensions never enable large teasers, whatever the topic setting.
            return false
        }

        override fun getImageHeight(res: Resources): Int {
            return res.getDimensionPixelSize(R.dimen.vert_small_teaser_image_height)
        }

        override fun getMediaIconSize(context: Context): Int {
            return context.resources.getDimensionPixelSize(R.dimen.vert_small_teaser_media_icon_size)
        }

        override fun getCoverSharePadding(context: Context): Int {
            return context.resources.getDimensionPixelSize(R.dimen.article_cover_share_icon_small_padding)
        }
    }

    /**
     * Large dimensions with light captions; the tag appearance depends on the highlight captured
     * at construction.
     */
    class H5TeaserStyle(orientation: ListVariant) : TeaserStyle, TeaserTagStyle by TagStyle(), TeaserDimensions by LargeTeaserDimensions(),
            TeaserTextStyle by CaptionStyle() {
        override val textAppearance = R.style.Text_H5
        override val orientation = orientation
    }

    /**
     * enabled overrides the delegated TagStyle's isEnabled, which is otherwise always true.
     */
    class Subtitle2TeaserStyle(orientation: ListVariant, enabled: Boolean = true) : TeaserStyle, TeaserDimensions by SmallTeaserDimensions(),
                TeaserTagStyle by TagStyle(), TeaserTextStyle by CaptionStyle() {

        override val textAppearance = R.style.TextAppearance_Subtitle2
        override val isEnabled = enabled
        override val orientation = orientation
    }

    class H5OnSurfaceTeaserStyle(orientation: ListVariant) : TeaserStyle, TeaserTagStyle by TagStyle(), TeaserDimensions by LargeTeaserDimensions(),
            TeaserTextStyle by OnDarkCaptionStyle() {

        override val textAppearance = R.style.Text_H5_OnPrimarySurface
        /**
         * Declared here, so it replaces the delegated highlight-dependent appearance for callers
         * of this class.
         */
        override val tagTextAppearance = R.style.Text_Body2_Tag_Opinion
        override val orientation = orientation
    }

    /**
     * Small-dimension counterpart of H5OnSurfaceTeaserStyle, with the same fixed opinion tag
     * appearance.
     */
    class Subtitle2OnSurfaceTeaserStyle(orientation: ListVariant) : TeaserStyle, TeaserTagStyle by TagStyle(), TeaserDimensions by SmallTeaserDimensions(),
            TeaserTextStyle by OnDarkCaptionStyle() {

        override val textAppearance = R.style.TextAppearance_Subtitle2_OnPrimarySurface
        override val tagTextAppearance = R.style.Text_Body2_Tag_Opinion
        override val orientation = orientation
    }
}
