/*
 * Base for article covers. bind stores the article and content, then fills a card view in a fixed
 * order: source, icon, cover image, autoplay. Subclasses supply the source URL and icon resources,
 * and may override imageUrl or loadCover. CoverConfig decides whether autoplay is on, whether a
 * source can show and which corner placeholder is used.
 */
package app.cover

import android.content.Context
import android.text.TextUtils
import android.webkit.URLUtil
import app.ui.corners.CornerStyle
import articleview.ArticleItemView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import normelix.ImageSizeSelector

abstract class CoverBase(val context: Context, private val config: CoverConfig,
                         private val imageRatioResolver: ImageSizeSelector) {
    /**
     * autoplayEnabled turns autoplay on. With sourceEnabled false the source always counts as missing.
     * ratioRequired forces an all-corner placeholder.
     */
    class CoverConfig(val autoplayEnabled:Boolean, val sourceEnabled:Boolean, val ratioRequired:Boolean)

    companion object {
        /**
         * Every preset here has autoplayEnabled false, so bindAutoplay disables autoplay for all
         * of them. Only plainConfig turns the source off.
         */
        val articleConfig = CoverConfig(false,true,false)
        val plainConfig = CoverConfig(false,false,false)
        val galleryConfig = CoverConfig(false,true,false)
        val videoConfig = CoverConfig(false,true,false)
    }
    var article: ArticleUi? = null
        private set
    var content: Content? = null
        private set

    open fun bind(view: ArticleItemView, article: ArticleUi?, content: Content?) {
        this.article = article
        this.content = content
        bindView(view)
    }

    abstract val sourceUrl: String?
    protected abstract val iconRes: Int
    protected abstract val contentDescRes: Int
    protected abstract  val tooltipRes: Int

    /**
     * A non-empty ratioImageUrl is a format template: its placeholder is filled with the size name
     * from the ImageSizeSelector. For example, a template with one %s gets that name in its place.
     * Otherwise the plain imageUrl is used, which may be null.
     */
    open val imageUrl:String?
        get() {
            val ratioImageUrl = content?.ratioImageUrl
            return if (ratioImageUrl.isNullOrEmpty()) {
               content?.imageUrl
            } else {
                String.format(ratioImageUrl, imageRatioResolver.scaledHeightSize.sizeName)
            }
        }


    /**
     * Tied to isSourceMissing, so the corner choice always matches whether bindSource hides the
     * source.
     */
    protected val placeholder:CornerStyle
        get() {
            return  if (config.ratioRequired || isSourceMissing){
                CornerStyle.AllCorners
            }else{
                CornerStyle.TopCorners
            }
        }


    protected open fun loadCover(view: ArticleItemView) {
        view.resetCover()
        val imageUrl = imageUrl
        // Null, empty or malformed URLs all lead to the placeholder instead of an image request.
        if (!TextUtils.isEmpty(imageUrl) && URLUtil.isValidUrl(imageUrl)) {
            view.loadCoverImage(
                imageUrl,
                if (content == null) 0 else imageWidth,
                if (content == null) 0 else imageHeight,
                placeholder
            )
        } else {
            view.showPlaceholder(placeholder)
        }
    }

    /**
     * Throws if no content is bound or the content has no image height. imageWidth behaves the
     * same for width.
     */
    val imageHeight: Int
        get() = content!!.imageHeight!!

    val imageWidth: Int
        get() = content!!.imageWidth!!

    /**
     * With the source enabled, it counts as missing only when both the URL and the name are empty.
     * For example, an empty URL with a non-empty name still shows the source.
     */
    val isSourceMissing: Boolean
        get() = if (!config.sourceEnabled) {
           true
        } else TextUtils.isEmpty(sourceUrl) && TextUtils.isEmpty(sourceName)

    private val sourceName: String
        get() = content?.sourceName.orEmpty()

    private fun bindIcon(view: ArticleItemView) {
        val iconRes = iconRes
        // A resource of 0 or below means no icon, which is how ImageCover hides it.
        if (iconRes <= 0) {
            view.hideIcon()
        } else {
            view.showIcon(
                iconRes,
                tooltipRes,
                contentDescRes
            )
        }
    }

    private fun bindSource(view: ArticleItemView) {
        if (isSourceMissing) {
            view.hideSource()
        } else {
            view.showSource(
                sourceUrl,
                sourceName
            )
        }
    }

    private fun bindAutoplay(view: ArticleItemView) {
        if (config.autoplayEnabled) {
            view.enableAutoplay()
        } else {
            view.disableAutoplay()
        }
    }

    private fun bindView(view: ArticleItemView) {
        bindSource(view)
        bindIcon(view)
        loadCover(view)
        bindAutoplay(view)
    }
}
