package app.di3

import android.content.Context
import config.FlavorConfig
import com.solrodor.news.ResourceAppConfig

object ContextModule {
    /**
     * Despite the function's name, this returns the resource-backed flavor config, not a logger.
     */
    fun provideLogger(context: Context): FlavorConfig {
        return ResourceAppConfig(context)
    }
}
