/*
 * Builds ad manager requests: teaser requests carry no targeting, while article MPU and banner
 * requests share one builder that targets by the article's tags and id.
 */
package ads2

import com.google.android.gms.ads.admanager.AdManagerAdRequest

/** Builds ad requests; article requests are targeted by the article's tags and id. */
object AdRequestFactory {
    fun createTeaserRequest(): AdManagerAdRequest = AdManagerAdRequest.Builder().build()

    fun createArticleMpuRequest(tags: String, articleId: String) = createArticleRequest(tags, articleId)

    fun createArticleAdBannerRequest(tags: String, articleId: String) = createArticleRequest(tags, articleId)

    /**
     * Each key gets one value: the tags string goes in as given and is not split into separate
     * tags.
     */
    private fun createArticleRequest(tags: String, articleId: String): AdManagerAdRequest =
        AdManagerAdRequest.Builder()
            .addCustomTargeting(KEY_TAGS, tags)
            .addCustomTargeting(KEY_ARTICLE_ID, articleId)
            .build()

    private const val KEY_TAGS = "tags"
    private const val KEY_ARTICLE_ID = "articleId"
}
