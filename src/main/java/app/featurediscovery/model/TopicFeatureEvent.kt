package app.featurediscovery.model

/** The screen events that can show a feature discovery hint. */
enum class TopicFeatureEvent(val key: String) {
    AUTHOR("author"),
    ADD_TOPIC("add_topic")
}
