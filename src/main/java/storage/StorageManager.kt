package storage

import kotlin.reflect.KProperty

/**
 * Makes values that are computed once, on first read, and then kept. Every value it creates is
 * computed under the same lock.
 */
class StorageManager(private val lock: Any = Any()) {
    fun <T : Any> createLazyValue(compute: () -> T): () -> T {
        val value = lazy(lock, compute)
        return { value.value }
    }
}

/** Lets a value from [StorageManager.createLazyValue] back a property: `val x by manager.createLazyValue { ... }`. */
operator fun <T> (() -> T).getValue(thisRef: Any?, property: KProperty<*>): T = invoke()
