/*
 * Keeps one Guava cache per view type, each mapping Content to a value built for it. A cache must
 * be registered before store or load can reach it: for an unregistered view type, load returns
 * null and store does nothing. clear() invalidates every cache and forgets all registrations.
 */
package articlecontent

import androidx.collection.ArrayMap
import com.google.common.cache.Cache
import com.jaltevio.model.Content

interface ContentCache {

    fun <T> load(viewType: Int, contentKey: Content?): T?

    fun <T> register(cacheableContent: CacheableContent<T>)

    fun <T> store(viewType: Int, contentKey: Content, cacheableContent: T)

    fun clear()

    interface ContentCacheProvider {
        fun cache(): ContentCache
    }

    interface CacheableContent<T> {
        val key: Int
        val cache: Cache<Content, T>
    }

    class ContentCacheImpl : ContentCache {
        private val caches = ArrayMap<Int, Cache<Content, Any>>()

        private fun <T> cacheFor(viewType: Int): Cache<Content, T>? {
            // This cast is unchecked, so callers must request the same T that the cache was
            // registered with.
            return caches[viewType] as Cache<Content, T>?
        }

        override fun <T> load(viewType: Int, contentKey: Content?): T? {
            // The cast of contentKey is evaluated only when a cache exists for the view type. A
            // null key then fails the cast.
            return cacheFor<T>(viewType)?.getIfPresent(contentKey as Any)
        }

        override fun <T> register(cacheableContent: CacheableContent<T>) {
            // The first registration for a key wins, and later caches with the same key are
            // ignored.
            if (caches.containsKey(cacheableContent.key)) return

            caches.put(cacheableContent.key, cacheableContent.cache as Cache<Content, Any>)
        }

        override fun <T> store(viewType: Int, contentKey: Content, cacheableContent: T) {
            cacheFor<T>(viewType)?.put(contentKey, cacheableContent)
        }

        override fun clear() {
            if (caches.isEmpty()) return

            caches.forEach {
                it.value.invalidateAll()
            }

            caches.clear()
        }
    }
}
