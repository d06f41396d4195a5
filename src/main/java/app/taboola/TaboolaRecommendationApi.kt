/*
 * Builds a recommendation URL from TaboolaConfig values plus the caller's share URL and session,
 * then passes it to the remote getTaboolaRecommendations endpoint and returns that call's result
 * unchanged.
 */
package app.taboola

import com.jaltevio.taboola.data.network.TaboolaRemoteService
import taboolaconfig.TaboolaConfig
import app.recommend.RecommendationUrls

class TaboolaRecommendationApi(
    private val config: TaboolaConfig,
    private val taboolaRemoteService: TaboolaRemoteService.Endpoints
) {

    /**
     * The share URL fills two slots, and a missing device id becomes an empty string.
     */
    private fun buildRecommendationsQuery(
        shareUrl: String,
        userSession: String
    ) = RecommendationUrls.buildRecommendationUrl(
        config.publisherUrl,
        config.recommendationPath,
        config.apiKey,
        4,
        userSession,
        shareUrl,
        shareUrl,
        config.deviceId().value.orEmpty()
    )

    fun getRecommendations(
        shareUrl: String,
        userSession: String
    ) = taboolaRemoteService.getTaboolaRecommendations(
        buildRecommendationsQuery(shareUrl, userSession)
    )
}
