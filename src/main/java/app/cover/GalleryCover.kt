/*
 * Cover for photo galleries. It uses galleryConfig and the gallery icon, tooltip and description,
 * and reads its source URL from the bound content, so it throws if bound without content.
 */
package app.cover

import android.content.Context
import com.jaltevio.renfrewshirelive.R
import normelix.ImageSizeSelector

class GalleryCover(context: Context, imageRatioResolver: ImageSizeSelector) :
    CoverBase(
        context, galleryConfig,
        imageRatioResolver
    ) {
    override val sourceUrl: String?
        get() = content!!.sourceUrl

    override val iconRes: Int
        get() = R.drawable.ic_fab_gallery

    override val contentDescRes: Int
        get() = R.string.article_content_cover_gallery_content_desc

    override val tooltipRes: Int
        get() = R.string.article_content_cover_gallery_tooltip
}
