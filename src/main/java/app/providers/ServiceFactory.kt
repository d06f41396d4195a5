/*
 * Builds the analytics module by wrapping the given context in AnalyticsModuleImpl.
 */
package app.providers

import analytics.AnalyticsModule
import analytics.AnalyticsModuleImpl
import android.content.Context

object ServiceFactory {

    fun createAnalyticsModule(context: Context): AnalyticsModule =
        AnalyticsModuleImpl(context)
}
