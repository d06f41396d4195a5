package teads

import android.content.Context
import app.ads.AdAnalyticsListener
import app.ads.AdView
import logging.Logger

/** Builds the in-read video ad of an article screen, in the placement the ads config names. */
class TeadsController(private val placementId: Int) {

    /** The article id is the ad's targeting keyword. */
    fun createAdView(context: Context, articleId: String): AdView =
        AdView.TeadsAdView(context, placementId, articleId, AdLog(articleId))

    private class AdLog(private val articleId: String) : AdAnalyticsListener {
        override fun onAdImpression() = Logger.debug("[%s] In-read ad shown", articleId)

        override fun onAdError(error: String) = Logger.warn("[%s] In-read ad error: %s", articleId, error)

        override fun onAdClicked() = Logger.debug("[%s] In-read ad clicked", articleId)

        override fun onAdFailedToLoad(errorCode: Int) = Logger.debug("[%s] In-read ad failed: %s", articleId, errorCode)

        override fun onAdLoaded() = Logger.debug("[%s] In-read ad loaded", articleId)
    }
}
