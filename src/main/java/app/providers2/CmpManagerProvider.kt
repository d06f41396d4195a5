/*
 * Builds the consent manager implementation; the given context must be an Activity or the cast
 * throws.
 */
package app.providers2

import android.app.Activity
import android.content.Context
import consent.ConsentManager

object CmpManagerProvider {

    fun createCmpManager(context: Context): ConsentManager {
        val activity: Activity = context as Activity
        return ConsentManager.ConsentManagerImpl(activity)
    }
}
