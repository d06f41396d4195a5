/*
 * Builds the intent that opens the JW Player video screen, carrying one extra for each Args value.
 */
package com.solrodor.news.ui.video.jwplayer

import android.content.Context
import android.content.Intent
import videoplayer.VideoPlayerActivity

/** The JW Player screen in its plainest form: it shows the extras its Args put in. */
class JwPlayerActivity : VideoPlayerActivity() {

    /**
     * Context only addresses the intent; it is not put into the extras.
     */
    class Args(
        val context: Context,
        val videoId: String,
        val articleName: String?,
        val articleSlug: String,
        val contentId: Int,
        val topicName: String,
        val subtitle: String,
        val origin: String,
        val assetUrl: String,
        val pageType: String,
        val scrollStartTime: Long,
        val adTag: String?,
        val platformId: String?,
        val sourceUrl: String?
    )

    companion object {
        /**
         * Each value goes under a fixed snake_case key, and whatever reads the extras must use the
         * same key. The four nullable values are stored as null extras, so their keys are present
         * even when they hold nothing. contentId and scrollStartTime keep their Int and Long
         * types.
         */
        fun createIntent(args: Args): Intent = Intent(args.context, JwPlayerActivity::class.java)
            .putExtra("video_id", args.videoId)
            .putExtra("article_name", args.articleName)
            .putExtra("article_slug", args.articleSlug)
            .putExtra("content_id", args.contentId)
            .putExtra("topic_name", args.topicName)
            .putExtra("subtitle", args.subtitle)
            .putExtra("origin", args.origin)
            .putExtra("asset_url", args.assetUrl)
            .putExtra("page_type", args.pageType)
            .putExtra("scroll_start_time", args.scrollStartTime)
            .putExtra("ad_tag", args.adTag)
            .putExtra("platform_id", args.platformId)
            .putExtra("source_url", args.sourceUrl)
    }
}
