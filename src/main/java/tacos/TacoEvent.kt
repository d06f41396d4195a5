package tacos

/** Posted when topic [topicKey] is subscribed or unsubscribed. */
data class TacoEvent(val topicKey: String, val isSubscribed: Boolean)
