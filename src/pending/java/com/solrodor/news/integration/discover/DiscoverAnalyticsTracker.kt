package com.solrodor.news.integration.discover

import analytics.AnalyticsModule
import com.jaltevio.discover.DiscoverAnalytics
import discoverdata.DiscoverItem
import discoverdata.TagItem

/**
 * Forwards every Discover event to analyticsModule.discover, passing only the item's name.
 */
class DiscoverAnalyticsTracker (private val analyticsModule: AnalyticsModule) : DiscoverAnalytics {

    override fun trackDiscoverViewed() {
        analyticsModule.discover.trackDiscoverViewed()
    }

    override fun trackTopicSelected(item: DiscoverItem.TopicItem) {
        analyticsModule.discover.trackTopicSelected(item.name)
    }

    /**
     * Reports the state the item already holds: a followed item sends a follow event, and any
     * other item sends an unfollow event.
     */
    override fun syncTopicSelection(item: DiscoverItem.TopicItem) {
        if (item.followed) {
            analyticsModule.discover.trackTopicFollowed(item.name)
        } else if (!item.followed) {
            analyticsModule.discover.trackTopicUnfollowed(item.name)
        }
    }

    override fun trackFollow(item: TagItem) {
        analyticsModule.discover.trackTagFollowed(item.name)
    }

    override fun trackUnfollow(item: TagItem) {
        analyticsModule.discover.trackTagUnfollowed(item.name)
    }

    override fun trackAllCleared() {
        analyticsModule.discover.trackTagsCleared()
    }

    override fun trackTopicOpened(item: TagItem) {
        analyticsModule.discover.trackTagOpened(item.name)
    }
}
