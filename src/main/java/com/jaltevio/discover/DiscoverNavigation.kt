package com.jaltevio.discover

/** Where the discover and followed screens lead. */
interface DiscoverNavigation {
    fun openTopic(topicKey: String, topicName: String)

    fun openFollowedAuthors()

    fun openFollowedTags()
}
