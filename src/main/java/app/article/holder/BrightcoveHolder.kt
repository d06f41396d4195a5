/*
 * Binds a Brightcove video block into an article row through one BrightcoveVideoCover renderer
 * built when the holder is created. A tap anywhere on the row is pushed as a Brightcove event onto
 * the fragment scope's click stream, carrying the tapped view and that renderer.
 */
package app.article.holder

import android.view.View
import app.articledetail.ArticleDetailScope
import app.cover.BrightcoveVideoCover
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import normelix.ImageSizeSelector
import articleview.ArticleItemView

class BrightcoveHolder(itemView: View,  imageRatioResolver: ImageSizeSelector) : ArticleContentHolder(itemView), View.OnClickListener {

    private val renderer: BrightcoveVideoCover

    init {
        itemView.setOnClickListener(this)
        renderer = BrightcoveVideoCover(context = itemView.context, imageRatioResolver = imageRatioResolver)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // The adapter cache is handed to the renderer on every bind, just before the renderer's
        // own bind.
        renderer.setAdapterCache(fragmentScope.adapterContentCache)
        // The cast means this holder must be built with an ArticleItemView; any other view throws
        // ClassCastException here.
        renderer.bind(itemView as ArticleItemView, articleUi, content)
    }

    override fun onClick(v: View) {
        fragmentScope.clicks.onNext(
            ArticleDetailScope.ArticleEvent.Brightcove(v, renderer)
        )
    }
}
