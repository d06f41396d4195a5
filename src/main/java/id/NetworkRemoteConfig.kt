package id

import android.content.Context
import com.trinitymirror.remote.util.UrlBuilder
import helpers.ConnectivityUtils
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.net.URL
import logging.Logger
import org.json.JSONObject

/**
 * Fetches the flags from the content backend, a JSON object of key to value at {base}/remote-config.
 * A failed fetch keeps the values already held.
 */
class NetworkRemoteConfig(private val context: Context) : OfflineRemoteConfig() {
    fun isConnected(): Boolean = ConnectivityUtils.isConnected(context)

    override fun fetch(context: Context, debug: Boolean) {
        Completable.fromAction {
            val url = UrlBuilder.getBaseUrl().trimEnd('/') + "/remote-config"
            val json = JSONObject(URL(url).readText())
            json.keys().forEach { key -> values[key] = json.get(key) }
            Logger.debug("Remote config fetched (debug=%s): %s", debug, json)
            updates.onNext(Unit)
        }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Logger.warn(it, "Remote config fetch failed") })
    }
}
