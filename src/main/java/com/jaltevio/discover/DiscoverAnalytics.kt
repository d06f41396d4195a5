package com.jaltevio.discover

import discoverdata.DiscoverItem
import discoverdata.TagItem

/**
 * Receives tracking calls for Discover actions on tags, topics and followed lists;
 * DiscoverPresenter calls the topic and followed-list methods.
 */
interface DiscoverAnalytics {
    fun trackTagOpened(tag: TagItem)
    fun trackFollowedTagsOpened()
    fun trackTagSelected(tag: TagItem)
    fun trackTagDeselected(tag: TagItem)
    fun trackTopicOpened(topic: DiscoverItem.TopicItem)
    fun trackTopicSelected(topic: DiscoverItem.TopicItem)
    fun trackFollowedAuthorsOpened()
}
