package connectivity

import id.Connectivity

import android.content.Context
import id.NetworkConnectivity
import id.OfflineConnectivity

object ConnectivityProviderFactory {
    /**
     * Connectivity is checked only once, here; a provider created while offline stays offline.
     */
    fun createProvider(context: Context): Connectivity {
        val connectivity = NetworkConnectivity(context)

        if (!connectivity.isConnected()) {
            return OfflineConnectivity()
        }
        return connectivity
    }
}
