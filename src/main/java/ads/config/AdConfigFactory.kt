/*
 * Builds the ad settings holder from the app's integer and boolean resources: a Teads placement id
 * and the MPU and banner enable flags.
 */
package ads.config

import android.content.Context
import com.jaltevio.renfrewshirelive.R
import ads.AdsConfigHolder
object AdConfigFactory {

    fun createAdConfig(context: Context): AdsConfigHolder.AdsConfig {
        return AdsConfigHolder.AdsConfig(
            teadsPlacementId = context.resources.getInteger(R.integer.teads_placement_id),
            adsMpuEnabled = context.resources.getBoolean(R.bool.advert_mpu_enabled),
            adsBannerEnabled = context.resources.getBoolean(R.bool.banner_ad_enabled)
        )
    }
}
