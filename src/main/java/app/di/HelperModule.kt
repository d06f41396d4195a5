/*
 * Factory functions for the article store, metrics printer and database helper.
 * provideArticleStore needs a DatabaseHelper, which provideDatabaseHelper creates, so the database
 * helper must be built first.
 */
package app.di

import android.content.Context
import app.article.ArticleContentCache
import app.article.ArticleStore
import com.squareup.moshi.Moshi
import config.AppInfo
import config.CrashlyticsLogger
import config.FlavorConfig
import database.DatabaseHelper
import com.jaltevio.renfrewshirelive.R
import mapping.TimestampParser
import metrics.MetricsPrinter

internal object HelperModule {

    fun provideArticleStore(
        context: Context,
        databaseHelper: DatabaseHelper,
        moshi: Moshi,
        flavorConfig: FlavorConfig
    ): ArticleStore {
        val articleMapper = TimestampParser()
        // The domain is read from string resources and handed to ArticleContentCache with a new
        // TimestampParser.
        val domain = context.getString(R.string.express_domain)
        return ArticleContentCache(articleMapper, databaseHelper, moshi, domain, flavorConfig)
    }

    fun provideMetricsPrinter(appInfo: AppInfo): MetricsPrinter {
        // Metrics enabled gives the Enabled printer; every other case gets Disabled.
        if (appInfo.isMetricsEnabled()) {
            return MetricsPrinter.Enabled()
        }

        return MetricsPrinter.Disabled()
    }

    fun provideDatabaseHelper(
        context: Context,
        crashlyticsLogger: CrashlyticsLogger
    ): DatabaseHelper {
        return DatabaseHelper(context, crashlyticsLogger)
    }
}
