package com.jaltevio.discover

/** Opens what the followed lists' items lead to. */
class FollowedPresenter(private val navigation: DiscoverNavigation) {

    /** An author or tag opens as its topic. */
    fun openItem(topicKey: String, name: String) = navigation.openTopic(topicKey, name)
}
