/*
 * Supplies the article MPU slot through the AdSource contract. The view is created by
 * AdViewFactory for the given ad unit, the request is built from the tag string and the article
 * id, and enablement comes from the config's MPU flag.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import ads.AdContract.AdSource
import ads.AdsConfigHolder
import ads2.AdRequestFactory
/**
 * AdSource for Article MPU ads that encapsulates view creation, request building, and enablement logic.
 */
class MpuAdSource(
    private val context: Context,
    private val adsConfig: AdsConfigHolder.AdsConfig,
    private val adUnit: String,
    private val articleId: String,
    private val allTags: String
) : AdSource {
    
    override fun createView(): AdManagerAdView {
        return AdViewFactory.createArticleMpu(context, adUnit)
    }
    
    /**
     * Builds a new request on every call from the tags and article id fixed at construction.
     */
    override fun createRequest(): AdManagerAdRequest {
        return AdRequestFactory.createArticleMpuRequest(allTags, articleId)
    }
    
    override fun isEnabled(): Boolean {
        return adsConfig.isArticleMpuEnabled()
    }
}
