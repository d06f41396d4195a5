package model

import discoverdata.DiscoverItem

/** What the discover screen does in answer to a tap. */
sealed class DiscoverEffect {
    data class ShowTopicSnackbar(val topic: DiscoverItem.TopicItem) : DiscoverEffect()
    data class OpenTopic(val topic: DiscoverItem.TopicItem) : DiscoverEffect()
    object FollowAuthors : DiscoverEffect()
    object FollowTags : DiscoverEffect()
    object SignInRequired : DiscoverEffect()
}
