/*
 * Starts the JW Player activity for a piece of content, built from the content and the presenter's
 * article data. When offline, it only asks the presenter to refresh. Null content, as from a null
 * cover or a cover without content, starts nothing.
 */
package article.click

import android.content.Context
import android.view.View
import app.article.holder.ArticleContentHolder.ContentActionListener
import app.cover.CoverBase
import com.solrodor.news.ui.article.fragment.ArticlePresenter
import com.solrodor.news.ui.video.jwplayer.JwPlayerActivity
import com.jaltevio.model.Content
import helpers.ConnectivityUtils

class JwPlayerHandler(private val fragmentController: ArticlePresenter) : ContentActionListener {
    override fun performAction(context: Context, content: Content?) {
        if (!ConnectivityUtils.isConnected(context)) {
            fragmentController.refreshView()
            return
        }
        content?.apply {
            fragmentController.startIntent(JwPlayerActivity.createIntent(jwPlayerBundle(context, this)))
        }
    }

    fun handleClick(view: View, cover: CoverBase?) {
        performAction(view.context, cover?.content)
    }

    /**
     * Null video id, origin and asset URL become empty strings, while the remaining values are
     * passed through unchanged.
     */
    private fun jwPlayerBundle(
        context: Context,
        content: Content
    ): JwPlayerActivity.Args {
        val articleUi = fragmentController.articleUi
        val articleName = articleUi.articleName
        val articleSlug = articleUi.articleSlug
        return JwPlayerActivity.Args(
            context,
            content.videoId ?: "",
            articleName,
            articleSlug,
            content.contentId,
            fragmentController.title,
            fragmentController.subtitle,
            articleUi.origin ?: "",
            content.assetUrl ?: "",
            articleUi.pageType,
            fragmentController.scrollStart,
            articleUi.adTag,
            content.platformId,
            content.sourceUrl,
        )
    }
}
