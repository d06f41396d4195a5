/*
 * Starts YouTube playback for content through YoutubeIntentBuilder, using article data from the
 * presenter.
 */
package article.click

import android.content.Context
import android.view.View
import app.article.holder.ArticleContentHolder.ContentActionListener
import app.cover.CoverBase
import com.solrodor.news.ui.article.fragment.ArticlePresenter
import com.solrodor.news.ui.video.youtube.YoutubeIntentBuilder
import com.jaltevio.model.Content
import helpers.ConnectivityUtils
import logging.Logger

class YoutubeClickHandler(private val fragmentController: ArticlePresenter) : ContentActionListener {
    /**
     * When offline, the presenter is asked to refresh before content is checked, and null content
     * is only logged.
     */
    override fun performAction(context: Context, content: Content?) {
        if (!ConnectivityUtils.isConnected(context)) {
            fragmentController.refreshView()
            return
        }
        if (content == null) {
            Logger.info("content not available")
            return
        }
        val articleUi = fragmentController.articleUi;
        val topicName = fragmentController.title;
        val articleName = articleUi.articleName;
        val articleSlug = articleUi.articleSlug;
        // This intent carries asset URL, video id, article name and slug, content id, topic, ad
        // tag and page type, but no subtitle, origin or scroll start.
        val intent = YoutubeIntentBuilder()
            .assetUrl(content.assetUrl)
            .videoId(content.videoId)
            .articleName(articleName)
            .articleSlug(articleSlug)
            .contentId(content.contentId)
            .topicName(topicName)
            .adTag(articleUi.adTag)
            .pageType(articleUi.pageType)
            .build(context)
        fragmentController.startIntent(intent);
    }

    /**
     * A null cover yields null content, which is logged after the connectivity check passes.
     */
    fun handleClick(view: View, cover: CoverBase?) {
        performAction(view.context, cover?.content)
    }
}
