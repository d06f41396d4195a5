package discoverdata

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/** The discover feed and the followed authors and tags. */
interface DiscoverDataSource {
    /** The followed counts, then each topic group's header, topics and a divider. */
    fun observeFeed(): Single<List<DiscoverItem>>

    /** Follows or unfollows the topic as its [DiscoverItem.TopicItem.followed] says. */
    fun selectTopic(item: DiscoverItem.TopicItem): Completable

    fun getFollowedTags(): Maybe<List<TagItem>>

    /** The followed author topics, with the author's photo where the author is known. */
    fun getFollowedTopicsWithAuthors(): Maybe<List<TagItem>>

    fun followTopics(items: List<TagItem>)

    fun unfollowTopics(items: List<TagItem>)
}
