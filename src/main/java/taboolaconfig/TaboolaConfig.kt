package taboolaconfig

import io.reactivex.Single

/**
 * The recommendation service's settings: the [apiKey], the publisher's base URL [publisherUrl]
 * (which already holds [publisher]), the [recommendationPath] and the [visibilityPath].
 */
class TaboolaConfig(
    val enabled: Boolean,
    val apiKey: String,
    val publisher: String,
    userId: Single<String>,
    val publisherUrl: String,
    val recommendationPath: String,
    val visibilityPath: String
) {
    private val lazyDeviceId = lazy { userId.blockingGet() }

    /** The device id sent with every request, resolved once on first use. */
    fun deviceId(): Lazy<String> = lazyDeviceId
}
