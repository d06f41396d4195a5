/*
 * A topic key, either plain or paired with a followed flag.
 */
package app.topic2

sealed class Topic(val topicKey: String) {

    class SimpleTopic(topicKey: String) : Topic(topicKey)
    class FollowedTopic(topicKey: String, val followed: Boolean) : Topic(topicKey)
}
