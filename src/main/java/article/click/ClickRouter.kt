/*
 * Chooses a click handler from the type and subtype of the presenter's current content and lets it
 * perform the action. Photo galleries go to PhotoGalleryHandler, and videos go to the Brightcove,
 * YouTube or JW Player handler by subtype. Any other content is reported through Logger as a
 * TopicException and ignored. The class implements ContentActionListener, but route is its only
 * working entry point.
 */
package article.click

import android.content.Context
import android.view.View
import app.article.holder.ArticleContentHolder.ContentActionListener
import app.cover.CoverBase
import com.solrodor.news.ui.article.fragment.ArticlePresenter
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType
import logging.Logger

internal class ClickRouter(private val fragmentController: ArticlePresenter) :
    ContentActionListener {

    companion object {

        private fun isBrightcoveVideo(subType: String?): Boolean {
            return ContentType.BRIGHTCOVE_VIDEO.matches(subType)
        }

        private fun isJwVideo(subType: String?): Boolean {
            return ContentType.JW_VIDEO.matches(subType)
        }

        private fun isYoutubeVideo(subType: String?): Boolean {
            return ContentType.YOUTUBE_VIDEO.matches(subType)
        }
    }

    private var handler: ContentActionListener? = null

    /**
     * Type checks run in order: photo gallery before video, and among video subtypes Brightcove,
     * then YouTube, then JW. Each call creates a new handler.
     */
    private infix fun resolveHandler(content: Content): ContentActionListener? {
        val contentType = content.type
        return when {
            ContentType.PHOTO_GALLERY.matches(contentType) -> {
                PhotoGalleryHandler(fragmentController)
            }
            ContentType.VIDEO.matches(contentType) -> {
                val subType = content.subType
                when {
                    isBrightcoveVideo(subType) -> BrightcoveClickHandler(fragmentController)
                    isYoutubeVideo(subType) -> YoutubeClickHandler(fragmentController)
                    isJwVideo(subType) -> JwPlayerHandler(fragmentController)
                    else -> {
                        // For example, a video with an unknown subtype is reported with the
                        // article's topic key and id, and null is returned, so route does nothing.
                        val articleUi = fragmentController.articleUi
                        Logger.report(
                            TopicException(
                                articleUi.topicKey,
                                articleUi.articleId,
                                content
                            )
                        )
                        null
                    }
                }
            }
            else -> {
                val articleUi = fragmentController.articleUi
                Logger.report(
                    TopicException(
                        articleUi.topicKey,
                        articleUi.articleId,
                        content
                    )
                )
                null
            }
        }
    }

    /**
     * A stored handler wins when present; otherwise one is resolved from content. With null
     * content and no stored handler, the result is null.
     */
    private infix fun cachedHandler(content: Content?): ContentActionListener? {
        val cachedHandler = handler
        return if (cachedHandler == null && content != null) {
            resolveHandler(content)
        } else {
            cachedHandler
        }
    }

    fun route(view: View, cover: CoverBase?) {
        val content = fragmentController.content
        val handler = cachedHandler(content)
        handler?.performAction(view.context, content)
    }

    /**
     * Direct calls always throw IllegalStateException, so clicks must enter through route.
     */
    override fun performAction(context: Context, content: Content?) {
        throw IllegalStateException("Unsupported operation")
    }
}
