package media

import android.support.v4.media.MediaBrowserCompat
import io.reactivex.Observable

/** A screen's connection to the app's podcast player service. */
interface MediaBrowserController {
    val mediaBrowser: MediaBrowserCompat

    fun initialize()

    fun start()

    fun stop()

    fun destroy()

    /** Emits each time the connection to the player service is made. */
    fun onConnected(): Observable<Any>
}
