/*
 * Builds the analytics tracker around the supplied metrics printer.
 */
package app.di

import analytics.AnalyticsTracker
import analytics.AnalyticsTrackerImpl
import metrics.MetricsPrinter

internal object AnalyticsModule {

    fun provideAnalytics(metricsPrinter: MetricsPrinter): AnalyticsTracker {
        return AnalyticsTrackerImpl(metricsPrinter)
    }
}
