package app.article.holder

import android.view.View
import app.articledetail.ArticleDetailScope
import articleview.ArticleItemView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import app.cover.VideoCover
import normelix.ImageSizeSelector

class JwVideoHolder(
    itemView: View, imageRatioResolver: ImageSizeSelector
) : ArticleContentHolder(itemView), View.OnClickListener {

    private val renderer: VideoCover = VideoCover(
        itemView.context, imageRatioResolver
    )

    init {
        itemView.setOnClickListener(this)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val articleView = itemView as ArticleItemView
        renderer.bind(articleView, articleUi, content)
    }

    /**
     * A tap anywhere on the item sends a JwVideo event carrying the VideoCover, so the receiver
     * works from its bound state. Needs a prior bind.
     */
    override fun onClick(view: View) {
        fragmentScope.clicks.onNext(
            ArticleDetailScope.ArticleEvent.JwVideo(
                view,
                renderer
            )
        )
    }
}
