/*
 * Keeps values in a concurrent map, each with its own expiry time. Expired entries are dropped
 * only when get finds them.
 */
package cache

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/** Values by key, each forgotten [cacheExpiryInMillis] after it was put. */
class TimedCache<T>(private val cacheExpiryInMillis: Long = TimeUnit.MINUTES.toMillis(5)) {
    private class Entry<T>(val value: T, val expiresAt: Long)

    private val entries = ConcurrentHashMap<String, Entry<T>>()

    fun get(key: String): T? {
        val entry = entries[key] ?: return null
        if (System.currentTimeMillis() >= entry.expiresAt) {
            // The two-argument remove drops only this exact entry, so a fresh put from another
            // thread is kept.
            entries.remove(key, entry)
            return null
        }
        return entry.value
    }

    fun put(key: String, value: T) {
        entries[key] = Entry(value, System.currentTimeMillis() + cacheExpiryInMillis)
    }
}
