package podcastsetup

import analytics.AnalyticsModule

/** Handed to the player, which reports its events through the app's analytics. */
class PodcastAnalyticsTracker(val analytics: AnalyticsModule)
