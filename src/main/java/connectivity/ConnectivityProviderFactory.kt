/*
 * Chooses a remote config source: the network-backed one when connected, otherwise an offline one.
 */
package connectivity

import id.RemoteConfig

import android.content.Context
import id.NetworkRemoteConfig
import id.OfflineRemoteConfig

object ConnectivityProviderFactory {
    fun createProvider(context: Context): RemoteConfig {
        val connectivity = NetworkRemoteConfig(context)

        // Connectivity is checked once, at creation.
        if (!connectivity.isConnected()) {
            return OfflineRemoteConfig()
        }
        return connectivity
    }
}
