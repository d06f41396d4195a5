package utils

import android.app.Activity

object ActivityUtils {
    /** True when there is no activity or it is finishing or destroyed, so no UI may be shown on it. */
    fun isUnavailable(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
