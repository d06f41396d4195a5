package featurediscovery

import android.content.Context

/** Remembers which feature discovery hints the user has seen, across launches. */
class FeatureDiscoveryStore(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences("feature_discovery", Context.MODE_PRIVATE)

    fun isShown(eventKey: String): Boolean = preferences.getBoolean(eventKey, false)

    fun markShown(eventKey: String) {
        preferences.edit().putBoolean(eventKey, true).apply()
    }
}
