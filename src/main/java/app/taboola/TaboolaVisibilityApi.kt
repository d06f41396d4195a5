package app.taboola

import com.jaltevio.taboola.data.network.TaboolaRemoteService
import taboolaconfig.TaboolaConfig
import app.recommend.RecommendationUrls

class TaboolaVisibilityApi(
    private val config: TaboolaConfig,
    private val taboolaRemoteService: TaboolaRemoteService.Endpoints
) {

    private fun buildVisibilityQuery(
        shareUrl: String,
        userSession: String
    ) = RecommendationUrls.buildShareUrl(
        config.publisherUrl,
        config.visibilityPath,
        config.apiKey,
        userSession,
        shareUrl,
        config.deviceId().value.orEmpty()
    )

    /**
     * The response body is dropped, so callers see only completion or an error. The query uses
     * visibilityPath, not recommendationPath.
     */
    fun notifyVisibility(shareUrl: String, userSession: String) =
        taboolaRemoteService.visibilityNotification(buildVisibilityQuery(shareUrl, userSession))
            .ignoreElements()
}
