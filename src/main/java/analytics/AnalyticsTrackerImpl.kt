/*
 * Implements the marker tracker interface, holding only the metrics printer it is given.
 */
package analytics

import metrics.MetricsPrinter

class AnalyticsTrackerImpl(private val metricsPrinter: MetricsPrinter) : AnalyticsTracker
