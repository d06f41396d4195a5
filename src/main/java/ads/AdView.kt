/*
 * Defines a small lifecycle contract for ad views, plus a nested wrapper that passes every call
 * straight to an AdManagerAdView so callers can hold ads behind the interface.
 */
package ads

import android.view.View
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Interface for ad view components
 */
interface AdView {
    fun destroy()
    fun getView(): View
    fun pause()
    fun resume()

    /**
     * Ad view wrapper for AdManagerAdView
     */
    class AdManagerViewWrapper(private val adView: AdManagerAdView) : AdView {
        override fun destroy() {
            adView.destroy()
        }

        // Returns the wrapped view itself.
        override fun getView(): View {
            return adView
        }

        override fun pause() {
            adView.pause()
        }

        override fun resume() {
            adView.resume()
        }
    }
}
