package articleview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat
import app.ui.corners.CornerStyle
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.utils.PlaceholderDrawableProvider
import images.ImageLoader
import images.OverflowingContentRenderer
import views.hide
import views.show

/**
 * An image, gallery or video block of an article as its cover renderer (app.cover) draws it: the
 * cover image or a video thumbnail, an icon over it, a source line and a share icon
 * (layout article_item_view). Placeholders take the image's shape at this view's width.
 */
open class ArticleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val coverView: ImageView
    private val thumbnailContainer: FrameLayout
    private val iconView: ImageView
    private val errorView: TextView
    private val sourceView: TextView
    private val shareIcon: ImageView
    private val images = OverflowingContentRenderer(context, javaClass.simpleName)

    var isAutoplayEnabled: Boolean = false
        private set

    /** Handing out the share icon shows it: only holders that take its taps ask for it. */
    val shareIconView: View
        get() = shareIcon.apply { show() }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.article_item_view, this)
        coverView = findViewById(R.id.article_item_cover)
        thumbnailContainer = findViewById(R.id.article_item_thumbnail)
        iconView = findViewById(R.id.article_item_icon)
        errorView = findViewById(R.id.article_item_error)
        sourceView = findViewById(R.id.article_item_source)
        shareIcon = findViewById(R.id.article_item_share)
    }

    /** Placeholders come from [provider], sized by the width it records of [view]. */
    fun bindPlaceholder(provider: PlaceholderDrawableProvider, view: View) {
        images.bindImageCredit(provider, view)
    }

    fun resetCover() {
        coverView.setImageDrawable(null)
        coverView.show()
        errorView.hide()
    }

    fun loadCoverImage(url: String?, width: Int, height: Int, corners: CornerStyle) {
        ImageLoader.with(context)
            .load(url)
            .transform(images.getCenterCropTransformation(), images.getCornersTransformation(corners))
            .placeholder(images.getCornerDrawable(width, height, corners))
            .into(coverView)
    }

    fun showPlaceholder(corners: CornerStyle) {
        coverView.setImageDrawable(images.getCornerDrawable(0, 0, corners))
    }

    fun showVideoPlaceholder(width: Int, height: Int, corners: CornerStyle) {
        coverView.setImageDrawable(images.getCornerDrawable(width, height, corners))
    }

    fun showIcon(@DrawableRes iconRes: Int, @StringRes tooltipRes: Int, @StringRes contentDescRes: Int) {
        iconView.setImageResource(iconRes)
        iconView.contentDescription = resources.getString(contentDescRes)
        TooltipCompat.setTooltipText(iconView, resources.getString(tooltipRes))
        iconView.show()
    }

    fun hideIcon() {
        iconView.hide()
    }

    /** The source's name, or its address when it has none. */
    fun showSource(sourceUrl: String?, sourceName: String) {
        sourceView.text = sourceName.ifEmpty { sourceUrl }
        sourceView.show()
    }

    fun hideSource() {
        sourceView.hide()
    }

    fun enableAutoplay() {
        isAutoplayEnabled = true
    }

    fun disableAutoplay() {
        isAutoplayEnabled = false
    }

    /** Shows a player's thumbnail over the cover; it leaves any view it was shown in before. */
    fun showThumbnail(thumbnail: View) {
        (thumbnail.parent as? ViewGroup)?.removeView(thumbnail)
        thumbnailContainer.removeAllViews()
        thumbnailContainer.addView(thumbnail)
        thumbnailContainer.show()
    }

    fun clearThumbnail() {
        thumbnailContainer.removeAllViews()
        thumbnailContainer.hide()
    }

    fun showVideoError() {
        errorView.show()
    }
}
