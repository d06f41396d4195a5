package app.covercache

import android.content.Context
import featurediscovery.FeatureDiscoveryManager
import featurediscovery.FeatureDiscoveryStore
import featureproviders.FeatureProviders
import theming.ThemedDrawables
object FeatureDiscoveryManagerFactory {
    fun create(context: Context): FeatureDiscoveryManager {
        // A single FeatureDiscoveryStore is shared by the feature providers and the manager, so both read the
        // same store.
        val imageStore = FeatureDiscoveryStore(context)
        return FeatureDiscoveryManager(
            FeatureProviders.create(imageStore),
            imageStore,
            ThemedDrawables.Default()
        )
    }
}
