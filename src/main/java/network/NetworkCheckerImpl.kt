package network

import android.content.Context
import helpers.ConnectivityUtils

/** Asks the system on every call, so it follows the connection as it changes. */
class NetworkCheckerImpl(private val context: Context) : NetworkChecker {
    override fun isConnected(): Boolean = ConnectivityUtils.isConnected(context)
}
