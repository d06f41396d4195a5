/*
 * Shows a YouTube thumbnail as a video cover. loadCover reuses a thumbnail view cached for the
 * current content. On a miss it clears the old thumbnail, shows a placeholder and builds a new
 * thumbnail view tagged with the video id. Initialising that view hands back a loader, which is
 * kept in thumbnailLoaders until the thumbnail or an error arrives, then released. A loaded
 * thumbnail is cached and shown only if it still matches the current video and the hosting
 * activity is alive.
 */
package app.cover

import android.content.Context
import android.view.View
import android.widget.ImageView
import articlecontent.ContentCache
import articleview.ArticleItemView
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R
import extensions.PairExtensions
import normelix.ImageSizeSelector
import java.util.concurrent.TimeUnit
import logging.Logger
import util.ActivityHelper

class YouTubeCover(context: Context, imageRatioResolver: ImageSizeSelector) : VideoCoverBase(
    context,
    imageRatioResolver
), YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener {
    private val thumbnailCache: ContentCache.CacheableContent<YouTubeThumbnailView> =
        YouTubeThumbnailSpec()
    /** Each thumbnail view's own loader, released when that view's thumbnail is answered. */
    private val thumbnailLoaders = HashMap<YouTubeThumbnailView, YouTubeThumbnailLoader>()
    /**
     * May stay null. Then no thumbnail is ever found in the cache, and loadCover always requests a
     * new one.
     */
    private var adapterCache: ContentCache? = null
    private var view: ArticleItemView? = null

    private fun cacheThumbnail(content: Content?, thumbnail: View): Unit? {
        return PairExtensions.letBoth(
            content to adapterCache,
            { contentKey: Content, cache: ContentCache ->
                cache.store<View>(
                    thumbnailCache.key,
                    contentKey,
                    thumbnail
                )
            })
    }

    private fun getCachedThumbnail(content: Content): YouTubeThumbnailView? {
        if (adapterCache == null) return null
        return adapterCache!!.load<YouTubeThumbnailView>(thumbnailCache.key, content)
    }

    private fun requestThumbnail() {
        Logger.debug("requestAsync")
        // A new view is made for each request. Its tag carries the video id through the
        // asynchronous initialisation to onInitializationSuccess.
        val thumbnailView = YouTubeThumbnailView(context)
        thumbnailView.id = R.id.youtube_thumbnail_view
        thumbnailView.adjustViewBounds = true
        thumbnailView.tag = imageUrl
        thumbnailView.scaleType = ImageView.ScaleType.CENTER_CROP
        thumbnailView.initialize(
            thumbnailView.context.resources.getString(R.string.youtube_dev_key),
            this
        )
    }

    private fun bindThumbnail(view: ArticleItemView, thumbnailView: YouTubeThumbnailView) {
        Logger.debug("bindThumbnailView")
        view.showThumbnail(thumbnailView)
    }

    fun setAdapterCache(cache: ContentCache?) {
        adapterCache = cache
        cache?.register(thumbnailCache)
    }

    protected override fun loadCover(view: ArticleItemView) {
        Logger.debug("setup cover image")
        this.view = view
        val thumbnailView = getCachedThumbnail(content!!)
        if (thumbnailView == null) {
            view.clearThumbnail()
            view.showVideoPlaceholder(imageWidth, imageHeight, placeholder)
            requestThumbnail()
        } else {
            bindThumbnail(view, thumbnailView)
        }
    }

    /**
     * Only logged. No loader exists for the view, so nothing is released and the placeholder
     * stays.
     */
    override fun onInitializationFailure(view: YouTubeThumbnailView, error: YouTubeInitializationResult) {
        Logger.debug("Failure: " + error.name)
    }

    override fun onInitializationSuccess(view: YouTubeThumbnailView, loader: YouTubeThumbnailLoader) {
        Logger.debug("Youtube.onInitializationSuccess")
        thumbnailLoaders[view] = loader
        loader.setOnThumbnailLoadedListener(this)
        // A missing tag becomes an empty id rather than null.
        loader.setVideo(if (view.tag == null) "" else view.tag.toString())
    }

    override fun onThumbnailError(thumbnailView: YouTubeThumbnailView, errorReason: YouTubeThumbnailLoader.ErrorReason) {
        Logger.debug("Thumbnail error: " + errorReason.name)
        thumbnailLoaders.remove(thumbnailView)?.release()
    }

    override fun onThumbnailLoaded(thumbnailView: YouTubeThumbnailView, videoId: String) {
        Logger.debug("onThumbnailLoaded")
        thumbnailLoaders.remove(thumbnailView)?.release()
        // A thumbnail of a video the cover no longer shows is neither cached nor shown.
        if (videoId != imageUrl) return
        // Nothing is cached or bound when no activity is found for the last loaded view, or when
        // that activity is finishing or destroyed.
        val activity = ActivityHelper.getActivity(view as View?)
        if (activity != null && !activity.isFinishing
            && !activity.isDestroyed
        ) {
            // The cache key is the content current at callback time, which shows this video.
            cacheThumbnail(content, thumbnailView)
            bindThumbnail(view!!, thumbnailView)
        }
    }

    /**
     * The video id of the content, or null when none is bound. It serves as both the thumbnail tag
     * and the staleness check.
     */
    override val imageUrl: String?
        get() = content?.videoId

    /**
     * Key 2 keeps these entries apart from VideoCacheSpec's key 1 in one ContentCache. The cache
     * holds up to 16 views, each dropped two minutes after its last access.
     */
    class YouTubeThumbnailSpec : ContentCache.CacheableContent<YouTubeThumbnailView> {
        override val key: Int
            get() = 2
        override val cache: Cache<Content, YouTubeThumbnailView>
            get() = CacheBuilder.newBuilder().maximumSize(16)
                .expireAfterAccess(2, TimeUnit.MINUTES).build<Content, YouTubeThumbnailView>()
    }
}
