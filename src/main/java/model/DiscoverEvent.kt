package model

import discoverdata.DiscoverItem

/** A tap on the discover screen. */
sealed class DiscoverEvent {
    /** The topic's follow toggle; the item already holds the new state. */
    data class ToggleTopic(val item: DiscoverItem.TopicItem) : DiscoverEvent()
    data class OpenTopic(val item: DiscoverItem.TopicItem) : DiscoverEvent()
    object OpenFollowedAuthors : DiscoverEvent()
    object OpenFollowedTags : DiscoverEvent()
}
