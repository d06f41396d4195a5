package com.jaltevio.model

/**
 * What a topic's page shows, from the topic's type string.
 */
enum class TopicType {
    Podcast,
    Articles;

    /** The type strings stored on topics. */
    enum class Kind(val value: String) {
        FOLLOWED("followed"),
        PODCAST("podcast"),
        EXTERNAL("external")
    }

    companion object {
        @JvmStatic
        fun of(type: String?): TopicType = if (Kind.PODCAST.value.equals(type, ignoreCase = true)) Podcast else Articles
    }
}
