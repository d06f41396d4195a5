package taboolaconfig

import io.reactivex.Single

/**
 * The recommendation service's settings, in the names the request builders read: [domain] is the
 * API key, [publisherId] the publisher's base URL (which already holds [publisher]), [siteId] the
 * recommendations path and [pageId] the visibility path.
 */
class TaboolaConfig(
    val enabled: Boolean,
    val domain: String,
    val publisher: String,
    userId: Single<String>,
    val publisherId: String,
    val siteId: String,
    val pageId: String
) {
    private val deviceId = lazy { userId.blockingGet() }

    /** The device id sent with every request, resolved once on first use. */
    fun extraParam(): Lazy<String> = deviceId
}
