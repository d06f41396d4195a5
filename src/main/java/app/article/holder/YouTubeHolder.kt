/*
 * Renders a YouTube cover in an article item and turns clicks on the item into YouTube events on
 * the fragment's click stream.
 */
package app.article.holder

import android.view.View
import app.articledetail.ArticleDetailScope
import app.cover.YouTubeCover
import articleview.ArticleItemView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import normelix.ImageSizeSelector

class YouTubeHolder(
    itemView: View,
    imageRatioResolver: ImageSizeSelector
) : ArticleContentHolder(itemView),
    View.OnClickListener {

    /**
     * One cover per holder, created at construction and reused for every bind.
     */
    private val renderer: YouTubeCover

    init {
        // The whole item is clickable; clicks publish a YouTube event carrying the clicked view and
        // the cover.
        itemView.setOnClickListener(this)
        renderer = YouTubeCover(itemView.context, imageRatioResolver)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // The cover gets the adapter cache before binding, so the bind can use it.
        renderer.setAdapterCache(fragmentScope.adapterContentCache)
        // itemView must be an ArticleItemView, or this cast throws.
        renderer.bind(itemView as ArticleItemView, articleUi, content)
    }

    override fun onClick(v: View) {
        fragmentScope.clicks.onNext(ArticleDetailScope.ArticleEvent.YouTube(v, renderer))
    }
}
