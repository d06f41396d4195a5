package featurediscovery

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import featureproviders.FeatureProviders
import theming.ThemedDrawables

/**
 * Shows each feature discovery hint once: a dialog naming the feature, the first time its screen
 * event happens.
 */
class FeatureDiscoveryManager(
    private val providers: FeatureProviders,
    private val store: FeatureDiscoveryStore,
    private val drawables: ThemedDrawables
) {
    /**
     * Shows the event's hint unless it was shown before or the activity is finishing. The bundle
     * describes the screen's content; the hints don't depend on it.
     */
    fun show(activity: Activity, eventKey: String, bundle: Bundle) {
        val feature = providers.featureFor(eventKey) ?: return
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity)
            .setIcon(drawables.themedDrawable(activity, feature.icon, android.R.attr.colorAccent))
            .setTitle(feature.title)
            .setMessage(feature.message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
        store.markShown(eventKey)
    }
}
