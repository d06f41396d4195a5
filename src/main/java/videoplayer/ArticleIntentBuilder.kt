/*
 * Collects article and video values in one Bundle through chainable setters, each returning the
 * builder, and turns them into an Intent for the chosen screen class, VideoPlayerActivity unless
 * another is given. Setters can be called in any order, and a second call with the same setter
 * overwrites the first value under that key.
 */
package videoplayer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brightcove.player.model.Video

/**
 * Builds the intent that opens an article's video in a player screen; each value goes in as an
 * extra under its own name.
 */
open class ArticleIntentBuilder(private val screen: Class<out Activity> = VideoPlayerActivity::class.java) {
    /**
     * Filled by every setter and read by build; one builder keeps its extras across several build
     * calls.
     */
    private val extras = Bundle()

    fun video(video: Video) = apply { extras.putSerializable("video", video) }
    fun assetUrl(assetUrl: String?) = apply { extras.putString("asset_url", assetUrl) }
    fun videoId(videoId: String?) = apply { extras.putString("video_id", videoId) }
    fun articleName(articleName: String?) = apply { extras.putString("article_name", articleName) }
    fun articleSlug(articleSlug: String?) = apply { extras.putString("article_slug", articleSlug) }
    /**
     * Stored as an int and read back with getInt; scrollStartTime is likewise a long.
     */
    fun contentId(contentId: Int) = apply { extras.putInt("content_id", contentId) }
    fun topicName(topicName: String?) = apply { extras.putString("topic_name", topicName) }
    fun subtitle(subtitle: String?) = apply { extras.putString("subtitle", subtitle) }
    fun origin(origin: String?) = apply { extras.putString("origin", origin) }
    fun pageType(pageType: String?) = apply { extras.putString("page_type", pageType) }
    fun scrollStartTime(scrollStartTime: Long) = apply { extras.putLong("scroll_start_time", scrollStartTime) }
    fun adTag(adTag: String?) = apply { extras.putString("ad_tag", adTag) }

    fun build(context: Context): Intent = Intent(context, screen).putExtras(extras)
}
