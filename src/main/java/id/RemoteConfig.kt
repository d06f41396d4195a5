package id

import android.content.Context
import io.reactivex.Observable

/** Remote-config flags, read by key. A key the config does not hold reads as false or 0. */
interface RemoteConfig {
    fun getBoolean(key: String): Boolean

    fun getLong(key: String): Long

    /** Loads the latest values; [updates] emits once they are in place. */
    fun fetch(context: Context, debug: Boolean)

    fun updates(): Observable<Unit>
}
