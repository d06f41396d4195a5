/*
 * Network helpers. isConnected reports whether the active network is connected, and getUserAgent
 * builds a user-agent string from the app id, version and Android release.
 */
package helpers

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

object ConnectivityUtils {
    /**
     * activeNetworkInfo is deprecated on newer APIs; this keeps using it without a warning.
     */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Comparing with true turns a missing active network into false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** For example "com.example.app/4.2.0 (Android 14)". */
    fun getUserAgent(applicationId: String, versionName: String): String =
        "$applicationId/$versionName (Android ${Build.VERSION.RELEASE})"
}
