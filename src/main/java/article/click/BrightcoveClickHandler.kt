/*
 * Opens Brightcove video playback for an article in two ways: from a tapped cover, or through
 * performAction from the presenter's content chosen by ClickRouter. Both paths first check
 * connectivity and ask the presenter to refresh its view when offline. They then fill an
 * ArticleIntentBuilder with article data from the presenter and start the intent through the
 * presenter.
 */
package article.click

import android.content.Context
import android.view.View
import app.article.holder.ArticleContentHolder.ContentActionListener
import app.cover.BrightcoveVideoCover
import app.cover.CoverBase
import com.solrodor.news.ui.article.fragment.ArticlePresenter
import com.jaltevio.model.Content
import coverview.BrightcoveCoverViewController
import helpers.ConnectivityUtils
import videoplayer.ArticleIntentBuilder

class BrightcoveClickHandler(private val fragmentController: ArticlePresenter) : ContentActionListener {

    /**
     * Used when content comes from ClickRouter. It sends the content's asset URL and video id, and
     * a contentId of 0 when content is null.
     */
    override fun performAction(context: Context, content: Content?) {
        if (!ConnectivityUtils.isConnected(context)) {
            fragmentController.refreshView()
            return
        }
        val articleUi = fragmentController.articleUi
        val topicName = fragmentController.title
        val articleName = articleUi.articleName
        val articleSlug = articleUi.articleSlug
        val intent = ArticleIntentBuilder()
            .assetUrl(content?.assetUrl)
            .videoId(content?.videoId)
            .articleName(articleName)
            .articleSlug(articleSlug)
            .contentId(content?.contentId ?: 0)
            .topicName(topicName)
            .subtitle(fragmentController.subtitle)
            .origin(articleUi.origin) // origin
            .pageType(articleUi.pageType)
            .scrollStartTime(fragmentController.scrollStart)
            .adTag(articleUi.adTag)
            .build(context)
        fragmentController.startIntent(intent)
    }

    /**
     * The view must be a BrightcoveCoverViewController and the cover a non-null
     * BrightcoveVideoCover, or the casts throw.
     */
    fun handleClick(view: View, cover: CoverBase?) {
        val videoController = view as BrightcoveCoverViewController
        val brightcoveCover = cover as BrightcoveVideoCover
        val video = brightcoveCover.video
        // A playing video only has its cover reattached, and this check comes before the
        // connectivity check, so it also runs when offline.
        if (videoController.isVideoPlaying()) {
            brightcoveCover.attachView(videoController)
        } else if (!ConnectivityUtils.isConnected(view.context)) {
            fragmentController.refreshView()
        } else {
            // When the cover has no video object, the controller shows its error state and no
            // intent is started.
            if (video == null) {
                videoController.showVideoError()
            } else {
                val articleUi = fragmentController.articleUi
                val topicName = fragmentController.title
                val articleName = articleUi.articleName
                val articleSlug = articleUi.articleSlug
                // Unlike performAction, this intent carries the cover's video object and uses the
                // cover's source URL as the video id.
                val intent = ArticleIntentBuilder()
                    .video(video)
                    .videoId(brightcoveCover.sourceUrl)
                    .articleName(articleName)
                    .articleSlug(articleSlug)
                    .contentId(brightcoveCover.content?.contentId ?: 0)
                    .topicName(topicName)
                    .subtitle(fragmentController.subtitle)
                    .origin(articleUi.origin)
                    .pageType(articleUi.pageType)
                    .scrollStartTime(fragmentController.scrollStart)
                    .adTag(articleUi.adTag)
                    .build(view.context)
                fragmentController.startIntent(intent)
            }
        }
    }
}
