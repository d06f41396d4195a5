package topiclock

/**
 * Holds the topic whose articles are open in the article pager. UpdateManager's background refresh
 * leaves a locked topic's stored list as it is, so the pages do not change under the reader; a
 * refresh the reader asks for (pull to refresh) still updates it. Null locks nothing.
 */
class TopicLocker {
    @Volatile
    private var lockedTopic: String? = null

    fun setLockedTopic(topicKey: String?) {
        lockedTopic = topicKey
    }

    fun isLocked(topicKey: String): Boolean = topicKey == lockedTopic
}
