package com.solrodor.news.ui.topic.main.fragment

/** What the topics pager is asked to do, by its view or by app events. */
sealed class TopicsPagerIntent {
    object InitialIntent : TopicsPagerIntent()

    /** The config brought a new topic list. */
    object UpdatedFromConfigIntent : TopicsPagerIntent()

    /** The reader followed or unfollowed topics. */
    object SelectedTopicsUpdatedIntent : TopicsPagerIntent()

    data class TopicSelectedIntent(val position: Int, val key: String, val name: String) : TopicsPagerIntent()

    object RetryClickedIntent : TopicsPagerIntent()
}
