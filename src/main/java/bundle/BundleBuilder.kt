/*
 * Builds a Bundle fluently. Each put skips the key when the value is null, and build returns the
 * same instance that was written to.
 */
package bundle

import android.os.Bundle

class BundleBuilder(private val capacity: Int = 1) {
    private val bundle = Bundle(capacity)

    fun putInt(key: String, integer: Int?): BundleBuilder {
        // A null value leaves the bundle untouched. run returns the builder either way, so calls
        // can be chained.
        return integer?.let { bundle.putInt(key, it) }
            .run { this@BundleBuilder }
    }

    fun putString(key: String, value: String?): BundleBuilder {
        return value?.let { bundle.putString(key, it) }
            .run { this@BundleBuilder }
    }

    fun putBoolean(key: String, isTrue: Boolean?): BundleBuilder {
        return isTrue?.let { bundle.putBoolean(key, it) }
            .run { this@BundleBuilder }
    }

    fun build(): Bundle = bundle
}
