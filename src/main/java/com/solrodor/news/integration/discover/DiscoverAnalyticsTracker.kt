/*
 * Implements the discover module's analytics callbacks by turning each screen event into a single
 * analytics call. Three public methods that are not overrides do the same for viewing the screen,
 * syncing a topic's follow state and clearing all tags.
 */
package com.solrodor.news.integration.discover

import analytics.AnalyticsModule
import com.jaltevio.discover.DiscoverAnalytics
import discoverdata.DiscoverItem
import discoverdata.TagItem

/**
 * Forwards the discover screens' events to analyticsModule (mostly its discover group), passing only
 * the item's name, or its key and name.
 */
class DiscoverAnalyticsTracker (private val analyticsModule: AnalyticsModule) : DiscoverAnalytics {

    fun trackDiscoverViewed() {
        analyticsModule.discover.trackDiscoverViewed()
    }

    override fun trackTopicSelected(item: DiscoverItem.TopicItem) {
        analyticsModule.discover.trackTopicSelected(item.name)
    }

    /**
     * Reports item.followed as it stands: true sends a follow event and false an unfollow event,
     * so the item passed must already hold its new state.
     */
    fun syncTopicSelection(item: DiscoverItem.TopicItem) {
        if (item.followed) {
            analyticsModule.discover.trackTopicFollowed(item.name)
        } else if (!item.followed) {
            analyticsModule.discover.trackTopicUnfollowed(item.name)
        }
    }

    /**
     * Selecting and deselecting a tag are reported as following and unfollowing that tag's name.
     */
    override fun trackTagSelected(item: TagItem) {
        analyticsModule.discover.trackTagFollowed(item.name)
    }

    override fun trackTagDeselected(item: TagItem) {
        analyticsModule.discover.trackTagUnfollowed(item.name)
    }

    fun trackAllCleared() {
        analyticsModule.discover.trackTagsCleared()
    }

    override fun trackTagOpened(item: TagItem) {
        analyticsModule.discover.trackTagOpened(item.name)
    }

    /**
     * Unlike the other events, this one goes through topicAnalytics(), which takes the topic's key
     * as well as its name.
     */
    override fun trackTopicOpened(topic: DiscoverItem.TopicItem) {
        analyticsModule.topicAnalytics().trackTopicOpened(topic.key, topic.name)
    }

    /**
     * These two events skip the discover group and go straight to the tracker under fixed event
     * names.
     */
    override fun trackFollowedAuthorsOpened() {
        analyticsModule.tracker.sendEvent("discover_followed_authors_opened")
    }

    override fun trackFollowedTagsOpened() {
        analyticsModule.tracker.sendEvent("discover_followed_tags_opened")
    }
}
