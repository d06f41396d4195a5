/*
 * Maps screen event keys to the strings and icon of their hint, and hides hints the store records
 * as shown. create builds a fixed map of two events, author and add-topic, which share one icon.
 * featureFor looks up the key first, so the store is asked only about events that have a hint.
 * Marking a hint as shown is left to the caller, as FeatureDiscoveryManager does after showing it.
 */
package featureproviders

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.featurediscovery.model.TopicFeatureEvent
import com.jaltevio.renfrewshirelive.R
import featurediscovery.FeatureDiscoveryStore

/** The feature discovery hint of each screen event. */
class FeatureProviders private constructor(
    private val store: FeatureDiscoveryStore,
    private val features: Map<String, Feature>
) {
    /** Null when the event has no hint or its hint was shown already. */
    fun featureFor(eventKey: String): Feature? = features[eventKey]?.takeUnless { store.isShown(eventKey) }

    /**
     * Holds resource ids only; the caller resolves them against its own context.
     */
    data class Feature(@StringRes val title: Int, @StringRes val message: Int, @DrawableRes val icon: Int)

    companion object {
        /**
         * Lets Java callers call create on the class itself, without the Companion.
         */
        @JvmStatic
        fun create(store: FeatureDiscoveryStore) = FeatureProviders(
            store,
            mapOf(
                TopicFeatureEvent.AUTHOR.key to Feature(
                    R.string.feature_discovery_author_title,
                    R.string.feature_discovery_author_message,
                    R.drawable.feature_discovery_icon
                ),
                TopicFeatureEvent.ADD_TOPIC.key to Feature(
                    R.string.feature_discovery_add_topic_title,
                    R.string.feature_discovery_add_topic_message,
                    R.drawable.feature_discovery_icon
                )
            )
        )
    }
}
