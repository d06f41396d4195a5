package media

import android.support.v4.media.MediaBrowserCompat
import io.reactivex.Observable

/** Used when podcasts are off: there is no player to connect to, so every call does nothing. */
class StubMediaBrowserController : MediaBrowserController {
    override val mediaBrowser: MediaBrowserCompat
        get() = throw UnsupportedOperationException("Podcasts are disabled")

    override fun initialize() {}

    override fun start() {}

    override fun stop() {}

    override fun destroy() {}

    override fun onConnected(): Observable<Any> = Observable.never()
}
