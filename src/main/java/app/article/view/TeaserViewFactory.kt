package app.article.view

import android.content.Context
import normelix.DisplayConfig
import normelix.ImageSizeSelector

/** Builds the teaser cards, one style per teaser type. */
object TeaserViewFactory {
    fun createLarge(context: Context) = TeaserView(context, ArticleStyles.h5Style)

    fun createSmall(context: Context) = TeaserView(context, ArticleStyles.subtitle2Style)

    fun createOpinionLarge(context: Context) = TeaserView(context, ArticleStyles.h5OnSurfaceStyle)

    fun createOpinionSmall(context: Context) = TeaserView(context, ArticleStyles.subtitle2OnSurfaceStyle)

    fun createHorizontalSmall(context: Context) = TeaserView(context, ArticleStyles.subtitle2DarkStyle)

    fun createHorizontalOpinionSmall(context: Context) = TeaserView(context, ArticleStyles.subtitle2OnSurfaceAltStyle)

    /** A card on its own: its image may take the whole screen width. */
    fun createTeaserView(context: Context) =
        FlavorTeaserArticleView(context, ImageSizeSelector(context, DisplayConfig(false, 1, 1)))
}
