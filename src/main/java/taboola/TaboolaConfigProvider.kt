/*
 * Builds the Taboola configuration from app resources and the advertising user id, including the
 * publisher URL.
 */
package taboola

import android.content.Context
import android.text.TextUtils
import app.recommend.RecommendationUrls.buildPublisherUrl
import com.solrodor.news.utils.AdvertisingIdHelper
import com.jaltevio.renfrewshirelive.R
import taboolaconfig.TaboolaConfig

object TaboolaConfigProvider {
    fun createConfig(context: Context, advertisingIdHelper: AdvertisingIdHelper): TaboolaConfig {
        val resources = context.resources
        // Not subscribed here; it errors if the observable completes empty or emits more than one
        // id.
        val userId = advertisingIdHelper.getUserIdObservable().singleOrError()
        // On only if the flag is true and the publisher id is non-empty: a true flag with an empty
        // id gives false.
        val taboolaFeatureEnabled = resources.getBoolean(R.bool.taboola_enabled) &&
            !TextUtils.isEmpty(resources.getString(R.string.taboola_publisher_id))

        return TaboolaConfig(
            taboolaFeatureEnabled,
            resources.getString(R.string.taboola_api_key),
            resources.getString(R.string.taboola_publisher_id),
            userId,
            buildPublisherUrl(
                resources.getString(R.string.taboola_recommendations_url),
                resources.getString(R.string.taboola_publisher_id),
            ),
            resources.getString(R.string.taboola_recommendation_path),
            resources.getString(R.string.taboola_visibility_path),
        )
    }
}
