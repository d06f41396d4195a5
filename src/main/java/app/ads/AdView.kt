/*
 * Wraps an in-read ad view from the Teads SDK behind a small interface and forwards every SDK
 * callback to an AdAnalyticsListener. The SDK view is created lazily, so whichever of getView,
 * destroy or setAdContainer runs first configures the view and starts loading the ad.
 */
package app.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.android.isDarkMode
import tv.teads.sdk.android.AdFailedReason
import tv.teads.sdk.android.AdSettings
import tv.teads.sdk.android.InReadAdView
import tv.teads.sdk.android.TeadsListener

interface AdView {

    fun getView(): View

    fun destroy()

    fun setAdContainer(parent: ViewGroup)

    class TeadsAdView(
        context: Context,
        pid: Int,
        keyword: String?,
        private val analyticsTeadsListener: AdAnalyticsListener
    ) : AdView {

        // Light mode is requested only when the context is not in dark mode, and a non-null
        // keyword is sent as the page URL. The pid is set and the view prepared before the
        // listener is attached and load runs with the built settings.
        private val adView: InReadAdView by lazy {
            val isDarkMode: Boolean = context.isDarkMode()
            val settings = AdSettings.Builder()
            if (!isDarkMode) {
                settings.useLightMode()
            }
            keyword?.let { settings.pageUrl(it) }
            InReadAdView(context).apply {
                setPid(pid)
                prepare()
                setListener(createTeadsListener())
                load(settings.build())
            }
        }

        override fun getView(): View = adView

        override fun destroy() {
            adView.clean()
        }

        override fun setAdContainer(parent: ViewGroup) {
            adView.setAdContainerView(parent)
        }

        private fun createTeadsListener(): TeadsListener = object : TeadsListener {
            // Only the error code is passed on to analytics, and onAdLoaded below drops the aspect
            // ratio.
            override fun onFailToReceiveAd(reason: AdFailedReason) {
                analyticsTeadsListener.onAdFailedToLoad(reason.errorCode)
            }

            override fun onAdLoaded(aspectRatio: Float) {
                analyticsTeadsListener.onAdLoaded()
            }

            override fun onError(error: String) {
                analyticsTeadsListener.onAdError(error)
            }

            override fun onAdClicked() {
                analyticsTeadsListener.onAdClicked()
            }

            override fun onAdImpression() {
                analyticsTeadsListener.onAdImpression()
            }
        }
    }
}
