package ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/** The advert settings and the native ad container used by the teaser lists and articles. */
object AdsConfigHolder {

    /** Puts a native ad layout inside a container with the given id, which the ad is bound to. */
    @JvmStatic
    fun wrapInNativeAdView(context: Context, adViewId: Int, adLayout: View): View =
        FrameLayout(context).apply {
            id = adViewId
            addView(adLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

    data class AdsConfig(
        val teadsPlacementId: Int,
        val adsMpuEnabled: Boolean,
        val adsBannerEnabled: Boolean
    ) {
        fun isArticleMpuEnabled(): Boolean = adsMpuEnabled

        fun isArticleBannerEnabled(): Boolean = adsBannerEnabled
    }
}
