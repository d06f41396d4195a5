package chrometabs

import android.app.Activity
import android.content.ComponentName
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

/**
 * A screen's connection to the browser's custom tabs service: bound while the screen is started,
 * it warms the browser up and gives a session for the tabs the screen opens.
 */
class LinkRouter {

    /** Opens a link when no browser can show it in a custom tab. */
    interface LinkHandler {
        fun openLink(activity: Activity, uri: Uri)
    }

    private var client: CustomTabsClient? = null
    private var session: CustomTabsSession? = null
    private var connection: CustomTabsServiceConnection? = null

    /** The session of the bound browser, or null while none is bound. */
    fun getSession(): CustomTabsSession? {
        if (session == null) {
            session = client?.newSession(null)
        }
        return session
    }

    fun bindCustomTabsService(activity: Activity) {
        if (client != null) return
        val packageName = CustomTabsClient.getPackageName(activity, null) ?: return
        val serviceConnection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, customTabsClient: CustomTabsClient) {
                client = customTabsClient
                customTabsClient.warmup(0)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                client = null
                session = null
            }
        }
        connection = serviceConnection
        CustomTabsClient.bindCustomTabsService(activity, packageName, serviceConnection)
    }

    fun unbindCustomTabsService(activity: Activity) {
        val serviceConnection = connection ?: return
        activity.unbindService(serviceConnection)
        connection = null
        client = null
        session = null
    }

    companion object {
        /** Opens [uri] in a custom tab of a browser that has them, or hands it to [fallback]. */
        @JvmStatic
        fun openCustomTab(activity: Activity, customTabsIntent: CustomTabsIntent, uri: Uri, fallback: LinkHandler) {
            val packageName = CustomTabsClient.getPackageName(activity, null)
            if (packageName == null) {
                fallback.openLink(activity, uri)
            } else {
                customTabsIntent.intent.setPackage(packageName)
                customTabsIntent.launchUrl(activity, uri)
            }
        }
    }
}
