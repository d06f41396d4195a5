package analytics

/**
 * The tracker handed to broadcast receivers; it reports through the metrics printer it is built with.
 */
interface AnalyticsTracker
