/*
 * Renders a gallery item through a GalleryCover bound to the row's ArticleItemView. A tap anywhere
 * on the row posts a Gallery event, carrying the view and the cover, to the fragment scope's click
 * stream.
 */
package app.article.holder

import android.view.View
import app.articledetail.ArticleDetailScope
import articleview.ArticleItemView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import app.cover.CoverBase
import app.cover.GalleryCover
import normelix.ImageSizeSelector

class GalleryHolder(
    itemView: View, imageRatioResolver: ImageSizeSelector
) : ArticleContentHolder(itemView), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }

    private val renderer: CoverBase = GalleryCover(itemView.context,
        imageRatioResolver
    )

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val articleView = itemView as ArticleItemView
        renderer.bind(articleView, articleUi, content)
    }

    /**
     * This needs a prior bind, because fragmentScope is set there.
     */
    override fun onClick(v: View) {
        fragmentScope.clicks.onNext(
            ArticleDetailScope.ArticleEvent.Gallery(
                v,
                renderer
            )
        )
    }
}
