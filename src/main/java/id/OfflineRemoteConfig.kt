package id

import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

/** The config as it stands without the network: nothing is fetched, so every key reads its default. */
open class OfflineRemoteConfig : RemoteConfig {
    protected val values = ConcurrentHashMap<String, Any>()
    protected val updates: PublishSubject<Unit> = PublishSubject.create()

    override fun getBoolean(key: String): Boolean = values[key] as? Boolean ?: false

    override fun getLong(key: String): Long = (values[key] as? Number)?.toLong() ?: 0L

    override fun fetch(context: Context, debug: Boolean) {}

    override fun updates(): Observable<Unit> = updates
}
