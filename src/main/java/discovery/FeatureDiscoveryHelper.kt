package discovery

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.TooltipCompat

/** Points the user at a view of a screen. */
object FeatureDiscoveryHelper {
    /** Shows [view]'s description as its tooltip; false when it has no description to show. */
    fun showForView(activity: Activity, view: View): Boolean {
        val description = view.contentDescription ?: return false
        TooltipCompat.setTooltipText(view, description)
        return view.performLongClick()
    }
}
