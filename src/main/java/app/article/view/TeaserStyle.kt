/*
 * Joins tag, dimension and text styling, adding text appearance and orientation.
 */
package app.article.view

import app.teaser2.ListVariant

interface TeaserStyle : TeaserTagStyle, TeaserDimensions, TeaserTextStyle {
    val textAppearance: Int

    val orientation: ListVariant
}
