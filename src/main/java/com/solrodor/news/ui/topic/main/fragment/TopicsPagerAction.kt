package com.solrodor.news.ui.topic.main.fragment

/** What the action processor runs for an intent. */
sealed class TopicsPagerAction {
    /** [firstTopic]: the first topic is opened once loaded; [refresh]: the pager goes back to its first page. */
    data class LoadTopics(val firstTopic: Boolean, val refresh: Boolean = false) : TopicsPagerAction()

    data class TopicChangedAction(val position: Int, val key: String, val name: String) : TopicsPagerAction()

    /** Fetches the config again, then reloads the topics. */
    object Refresh : TopicsPagerAction()
}
