/*
 * Builds request URLs for a recommendation service with android.net.Uri.Builder. Each method
 * parses baseUrl fresh, so calls share no state. appendEncodedPath adds the path without escaping
 * it, so its slashes stay as they are. appendQueryParameter percent-encodes each value.
 */
package app.recommend

import android.net.Uri

object RecommendationUrls {

    fun buildRecommendationUrl(
            baseUrl: String, path: String, apiKey: String, count: Int,
            userSession: String, sourceId: String, sourceUrl: String, deviceId: String): String {
        val uriBuilder = Uri.parse(baseUrl).buildUpon()

        uriBuilder
                .appendEncodedPath(path)
                .appendQueryParameter("app.type", "mobile")
                .appendQueryParameter("source.placement", "Android Below Article Thumbnails")
                .appendQueryParameter("app.apikey", apiKey)
                .appendQueryParameter("user.session", userSession)
                .appendQueryParameter("rec.count", count.toString())
                .appendQueryParameter("rec.type", "mix")
                .appendQueryParameter("rec.visible", "false")
                .appendQueryParameter("source.type", "text")
                .appendQueryParameter("source.id", Uri.parse(sourceId).encodedPath)
                .appendQueryParameter("source.url", sourceUrl)
                .appendQueryParameter("device.id", deviceId)

        return uriBuilder.toString()
    }

    @JvmStatic
    fun buildPublisherUrl(baseUrl: String, publisherId: String): String {
        val uriBuilder = Uri.parse(baseUrl).buildUpon()
        uriBuilder.appendEncodedPath(publisherId)
        return uriBuilder.toString()
    }

    /**
     * Unlike buildRecommendationUrl, this sends the session as response.session, sets rec.visible
     * to true, and has no count parameter.
     */
    fun buildShareUrl(
            baseUrl: String, path: String, apiKey: String, userSession: String,
            shareUrl: String, deviceId: String): String {
        val urlBuilder = Uri.parse(baseUrl).buildUpon()

        urlBuilder
                .appendEncodedPath(path)
                .appendQueryParameter("app.type", "mobile")
                .appendQueryParameter("source.placement", "Android Below Article Thumbnails")
                .appendQueryParameter("app.apikey", apiKey)
                .appendQueryParameter("response.session", userSession)
                .appendQueryParameter("response.id", Uri.parse(shareUrl).encodedPath)
                .appendQueryParameter("device.id", deviceId)
                .appendQueryParameter("rec.visible", "true")

        return urlBuilder.toString()
    }
}
