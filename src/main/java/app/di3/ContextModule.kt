/*
 * Supplies FlavorConfig as a ResourceAppConfig read from the given context's resources.
 */
package app.di3

import android.content.Context
import config.FlavorConfig
import com.solrodor.news.ResourceAppConfig

object ContextModule {
    /**
     * The resource-backed flavor config.
     */
    fun provideFlavorConfig(context: Context): FlavorConfig {
        return ResourceAppConfig(context)
    }
}
