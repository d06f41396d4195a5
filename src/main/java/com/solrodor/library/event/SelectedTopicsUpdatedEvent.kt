package com.solrodor.library.event

/** Posted when the followed topics change; [source] tells which screen changed them. */
data class SelectedTopicsUpdatedEvent(val source: Source) {

    enum class Source { TopicDetail, Discover, Followed, AuthorDialog }

    companion object {
        fun createFromTopicDetail() = SelectedTopicsUpdatedEvent(Source.TopicDetail)
        fun createFromDiscover() = SelectedTopicsUpdatedEvent(Source.Discover)
        fun createFromFollowed() = SelectedTopicsUpdatedEvent(Source.Followed)
        fun createFromAuthorDialog() = SelectedTopicsUpdatedEvent(Source.AuthorDialog)
    }
}
