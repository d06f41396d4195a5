/*
 * Image cover with a caller-chosen config and no icon: its icon resources are 0, so bindIcon hides
 * the icon. Without content, the source URL is null.
 */
package app.cover

import android.content.Context
import normelix.ImageSizeSelector

class ImageCover(
    context: Context,
    config: CoverConfig,
    imageRatioResolver: ImageSizeSelector
) : CoverBase(
    context, config,
    imageRatioResolver
) {
    override val sourceUrl: String?
        get() = content?.sourceUrl

    override val iconRes: Int
        get() = 0

    override val contentDescRes: Int
        get() = 0

    override val tooltipRes: Int
        get() = 0

}
