/*
 * Shows a video's poster as an article cover and fetches the video's metadata on demand. loadCover
 * first looks in the ContentCache under VideoCacheSpec's key. On a hit it binds the poster at
 * once; on a miss it shows a video placeholder and asks the shared Catalog for the video by id.
 * The answer arrives through videoListener and is cached against the current content, then bound
 * to the last view given to loadCover. setAdapterCache must run before loadCover, because the
 * cache field is lateinit.
 */
package app.cover

import android.content.Context
import android.text.TextUtils
import articlecontent.ContentCache
import articleview.ArticleItemView
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.EventEmitterImpl
import com.brightcove.player.model.Video
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.solrodor.news.utils.PosterUrls
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R
import normelix.ImageSizeSelector
import java.util.concurrent.TimeUnit
import logging.Logger
import helpers.ConnectivityUtils
class BrightcoveVideoCover(context: Context, imageRatioResolver: ImageSizeSelector) : VideoCoverBase(context,
    imageRatioResolver
) {
    /**
     * Describes the slot that holds Video entries. It is registered with the ContentCache in
     * setAdapterCache, and its key is used for every store and load.
     */
    private val videoCache: ContentCache.CacheableContent<Video> = VideoCacheSpec()
    private lateinit var adapterCache: ContentCache
    private var view: ArticleItemView? = null
    private val videoListener: VideoListener = object : VideoListener {
        override fun onVideo(video: Video) {
            onVideoLoaded(video)
        }

        override fun onError(error: String) {
            onVideoError(error)
        }
    }

    /**
     * With no https poster URL in the video properties it shows the corner-style placeholder.
     * Sizes are 0 when no content is bound, otherwise the content's image size.
     */
    private fun bindVideo(view: ArticleItemView, video: Video) {
        view.resetCover()
        val posterUrl =
            PosterUrls.getHttpsPosterUrl(video.properties)
        if (TextUtils.isEmpty(posterUrl)) {
            view.showPlaceholder(placeholder)
        } else {
            view.loadCoverImage(
                posterUrl,
                if (content == null) 0 else imageWidth,
                if (content == null) 0 else imageHeight,
                placeholder
            )
        }
    }

     private fun cacheVideo(content: Content, video: Video) {
       adapterCache.store<Video>(videoCache.key, content, video)
    }

    private fun getCachedVideo(content: Content): Video? {
       return adapterCache.load<Video?>(videoCache.key, content)
    }

    /**
     * Every error is logged, but the error state is shown only while the device is connected.
     * Offline failures leave the placeholder in place.
     */
    private fun onVideoError(error: String) {
        Logger.debug("onError: %s", error)
        if (ConnectivityUtils.isConnected(context)) {
            view!!.showVideoError()
        }
    }

    private fun onVideoLoaded(video: Video) {
        Logger.debug("onVideo")
        // A late answer for the content this cover showed before is dropped.
        if (video.properties["id"] != content?.videoId) return
        cacheVideo(content!!, video)
        bindVideo(view!!, video)
    }

    protected override fun loadCover(view: ArticleItemView) {
        Logger.debug("setup cover image")
        this.view = view
        val video = getCachedVideo(content!!)
        if (video == null) {
            view.showVideoPlaceholder(imageWidth, imageHeight, placeholder)
            requestVideo()
        } else {
            bindVideo(view, video)
        }
    }

    private fun requestVideo() {
        // The catalog is shared by all covers and created on first use
        if (catalog == null) {
            val eventEmitterImpl = EventEmitterImpl()
            catalog = Catalog(
                eventEmitterImpl,
                context.resources.getString(R.string.brightcove_account_id),
                context.resources.getString(R.string.brightcove_policy_key)
            )
        }
        // Asks for these fields. onVideoLoaded reads the id field to match the answer to the
        // current content.
        val parameters: MutableMap<String, String> = HashMap()
        parameters["video_fields"] =
            "accountId," +
                    "name," +
                    "shortDescription," +
                    "longDescription," +
                    "videoStillURL," +
                    "thumbnailURL," +
                    "referenceId," +
                    "id," +
                    "length," +
                    "customFields," +
                    "HLSURL," +
                    "videoFullLength," +
                    "cuePoints"
        Logger.debug("finding video: %s", imageUrl)
        // imageUrl is the content's video id here, so the lookup is by id. The result arrives
        // later through videoListener.
        catalog!!.findVideoByID(imageUrl!!, parameters, videoListener)
    }

    /**
     * The cached Video for the current content, or null when no content is bound or nothing is
     * cached yet.
     */
    val video: Video?
        get() = content?.let { getCachedVideo(it) }

    override val imageUrl: String?
        get() = content!!.videoId

    fun setAdapterCache(adapterCache: ContentCache) {
        this.adapterCache = adapterCache
        adapterCache.register(videoCache)
    }

    class VideoCacheSpec : ContentCache.CacheableContent<Video> {
        override val key: Int
            get() = 1
        /**
         * Holds at most 16 videos, each dropped two minutes after its last access.
         */
        override val cache: Cache<Content, Video>
            get() = CacheBuilder.newBuilder().maximumSize(16).expireAfterAccess(2, TimeUnit.MINUTES)
                .build<Content, Video>()
    }

    companion object {
        private var catalog: Catalog? = null
    }
}
