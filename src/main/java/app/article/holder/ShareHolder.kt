/*
 * Renders an article item with an ImageCover built from CoverBase.articleConfig. Only the share
 * icon, not the whole row, posts a ShareContent event with the cover's article to the fragment
 * scope's click stream. The constructor sets the icon's listener and tooltip once, and each bind
 * only rebinds the cover.
 */
package app.article.holder

import android.view.View
import androidx.appcompat.widget.TooltipCompat
import app.articledetail.ArticleDetailScope
import articleview.ArticleItemView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R
import app.cover.CoverBase
import app.cover.ImageCover
import normelix.ImageSizeSelector

class ShareHolder(
    itemView: View, imageRatioResolver: ImageSizeSelector
) : ArticleContentHolder(itemView), View.OnClickListener {

    private val renderer: CoverBase

    init {
        // The cast throws if the item view is not an ArticleItemView.
        val articleView = itemView as ArticleItemView

        val shareView = articleView.shareIconView
        shareView.setOnClickListener(this)

        val tooltip: String = itemView.getResources().getString(R.string.article_bottom_toolbar_share_tooltip)
        TooltipCompat.setTooltipText(shareView, tooltip)

        val context = itemView.context
        val config = CoverBase.articleConfig
        renderer = ImageCover(context, config, imageRatioResolver)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val articleView = itemView as ArticleItemView
        renderer.bind(articleView, articleUi, content)
    }

    /**
     * renderer.article must be non-null when tapped, or the unwrap throws. fragmentScope must
     * also have been set by a bind.
     */
    override fun onClick(v: View) {
        fragmentScope.clicks.onNext(
            ArticleDetailScope.ArticleEvent.ShareContent(
                v,
                renderer.article!!
            )
        )
    }
}
