package ads

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdView

/** Builds the ad views of the teaser lists and articles for an ad unit. */
object AdViewFactory {
    fun createTeaserMpu(context: Context, adUnitId: String) = create(context, adUnitId)

    fun createArticleMpu(context: Context, adUnitId: String) = create(context, adUnitId)

    fun createArticleBanner(context: Context, adUnitId: String) = create(context, adUnitId)

    private fun create(context: Context, adUnitId: String) = AdManagerAdView(context).also { it.adUnitId = adUnitId }
}
