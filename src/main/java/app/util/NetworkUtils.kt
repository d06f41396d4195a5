package app.util

import android.content.Context
import helpers.ConnectivityUtils

object NetworkUtils {
    /** A missing context (a screen already gone) counts as offline. */
    @JvmStatic
    fun isConnected(context: Context?): Boolean = context != null && ConnectivityUtils.isConnected(context)
}
