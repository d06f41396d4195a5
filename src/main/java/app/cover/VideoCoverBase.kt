/*
 * Shared base for video covers. It fixes videoConfig, shows the play icon and takes the source URL
 * from content, which must be bound. attachView reloads only the cover image and skips source,
 * icon and autoplay binding.
 */
package app.cover

import android.content.Context
import articleview.ArticleItemView
import com.jaltevio.renfrewshirelive.R
import normelix.ImageSizeSelector

abstract class VideoCoverBase(
    context: Context,
    imageRatioResolver: ImageSizeSelector
) : CoverBase(
    context,
    videoConfig,
    imageRatioResolver
) {
    fun attachView(view: ArticleItemView) {
        loadCover(view)
    }

    override val sourceUrl: String?
        get() = content!!.sourceUrl

    override val iconRes: Int
        get() = R.drawable.ic_play

    override val contentDescRes: Int
        get() = R.string.article_content_cover_video_content_desc

    override val tooltipRes: Int
        get() = R.string.article_content_cover_video_tooltip
}
