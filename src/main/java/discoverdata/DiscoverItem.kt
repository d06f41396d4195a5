package discoverdata

/**
 * A row of the discover feed. Standalone rows keep their place when topics are gathered under their
 * group headers.
 */
sealed class DiscoverItem {

    /** The header of the topics that follow it. */
    data class GroupItem(val title: String) : DiscoverItem()

    /** [icon] is the topic's glyph as a hexadecimal character code; [followed] changes when toggled. */
    data class TopicItem(val name: String, val key: String, val icon: String, var followed: Boolean) : DiscoverItem()

    sealed class StandaloneItem : DiscoverItem()

    /** How many authors and tags the user follows. */
    data class FollowedCounts(val authorsCount: Long, val tagsCount: Long) : StandaloneItem()

    object Divider : StandaloneItem()

    /** A header with its topics. */
    data class TopicGroup(val name: String, val items: List<TopicItem>) : StandaloneItem()
}
