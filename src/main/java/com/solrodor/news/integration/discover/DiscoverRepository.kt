/*
 * Supplies the discover screen's data from the topic, author and config repositories and writes
 * follow changes back to them. observeFeed zips four single reads: followed topic count, followed
 * tag count, per-page topic lists and the onboarding queue. buildFeed then flattens these into one
 * list of counts, page headers, topics and dividers. Follow changes update the topic store, then
 * the notification helper, and for authors the author store as well, before a
 * SelectedTopicsUpdatedEvent is posted on the app bus. Each write blocks its calling thread until
 * the store finishes.
 */
package com.solrodor.news.integration.discover

import app.author.AuthorRepository
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.utils.TacoSyncHelper
import com.jaltevio.model.Author
import com.jaltevio.model.Taco
import com.jaltevio.shared.AppEvents
import config.ConfigRepository
import database.Topic
import discoverdata.DiscoverDataSource
import discoverdata.DiscoverItem
import discoverdata.TagItem
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import onboarding.OnBoardingPage
import onboarding.TacoQueue
import app.data.topics.TopicRepository
import app.topics.TopicStore

class DiscoverRepository(
    private val configRepository: ConfigRepository,
    private val topicRepository: TopicRepository,
    private val authorRepository: AuthorRepository,
    private val notificationsSubscriber: TacoSyncHelper
) : DiscoverDataSource {

    /**
     * Matches each followed topic to its author by stripping the author prefix from the topic key
     * and looking it up in the id map. A topic with no matching author passes through unchanged.
     */
    private val topicsWithAuthorsCombiner = io.reactivex.functions.BiFunction<List<TagItem>, Map<String, Author>, List<TagItem>> { authorsTopics, authors ->
        if (authorsTopics.isEmpty()) {
            emptyList()
        } else {
            authorsTopics.map { topic ->
                val authorKey = TopicStore.stripAuthorPrefix(topic.key)
                val author = authors[authorKey]
                if (author != null) {
                    topic.withAuthor(author)
                } else {
                    topic
                }
            }
        }
    }

    /**
     * Lets Single.zip hand its four results to buildFeed in order: topic count, tag count, topic
     * lists and onboarding queue.
     */
    private val feedItemsCombiner = io.reactivex.functions.Function4<Long, Long, List<List<Taco>>, TacoQueue, List<DiscoverItem>> { followedTopicCount, followedTagCount, allTopics, onBoarding ->
        return@Function4 buildFeed(
            followedTopicCount,
            followedTagCount,
            allTopics,
            onBoarding
        )
    }

    /**
     * Maps each taco to a TopicItem. Null or empty input gives an empty list, and blockingGet
     * returns at once because fromIterable has no scheduler of its own.
     */
    private fun convertTacos(list: List<Taco>?): List<DiscoverItem> {
        if (list == null || list.isEmpty()) {
            return emptyList()
        } else {
            return Observable.fromIterable(list)
                .map { taco ->
                    taco.toTopicItem()
                }.toList()
                .blockingGet()
        }
    }

    override fun selectTopic(item: DiscoverItem.TopicItem): Completable {

        // fromAction defers the blocking writes until subscription, so they run on whatever
        // scheduler the caller subscribes on.
        return Completable.fromAction { setTopicSelectedSync(item) }
    }

    private fun setTopicSelectedSync(item: DiscoverItem.TopicItem) {

        updateTopicFollow(item.key, item.followed)

        // The event is posted only after the store and helper calls have returned, so listeners
        // see the new follow state.
        AppEvents.bus.post(SelectedTopicsUpdatedEvent.createFromDiscover())
    }

    override fun getFollowedTags(): Maybe<List<TagItem>> {
        return Maybe.fromCallable {
            topicRepository
                .getFollowedTags()
                .map { topicDb ->
                    topicDb.tagDbToItem()
                }
        }
    }

    override fun getFollowedTopicsWithAuthors(): Maybe<List<TagItem>> {

        // Maybe.zip waits for both the followed topics and the authors. The author list is turned
        // into a map keyed by id so the combiner can look up each topic's author.
        return Maybe.zip(

            Maybe
                .fromCallable {
                    topicRepository
                        .getFollowedTopics()
                        .map { topicDb ->
                            topicDb.topicDbToItem()
                        }
                },

            authorRepository
                .getAuthors()
                .map { authors ->
                    authors.mapAuthorsByKey()
                }
                .toMaybe(),

            topicsWithAuthorsCombiner
        )
    }

    private fun buildFeed(
        followedTopicCount: Long,
        followedTagCount: Long,
        allTopics: List<List<Taco>>,
        onBoarding: TacoQueue
    ): List<DiscoverItem> {

        val items = ArrayList<DiscoverItem>()

        // pageCount is read to bound the loop. The queue is then reset and advanced once, and
        // after that it is advanced once per row after that row's page is read, so allTopics[row]
        // must line up with the page read in that pass.
        val rowCount = onBoarding.pageCount
        onBoarding.reset()
        onBoarding.moveToNextPage()

        // The counts header always comes first, even when there are no onboarding pages.
        items.add(DiscoverItem.FollowedCounts(followedTopicCount, followedTagCount))

        // each onboarding page adds its title, its topics and a divider
        if (rowCount > 0) {
            for (row in 0 until rowCount) {
                val group = onBoarding.currentPage
                val groupItem = group.toCurrentPageItem()
                items.add(groupItem)
                onBoarding.moveToNextPage()

                // allTopics needs at least pageCount lists, or this throws
                // IndexOutOfBoundsException, and a null list adds no topics. Example: pageCount 2
                // with lists of 3 and 0 tacos gives counts, header, 3 topics, divider, header,
                // divider, which is 8 items.
                val topics: List<Taco>? = allTopics[row]

                items.addAll(convertTacos(topics))
                items.add(DiscoverItem.Divider)
            }
        }
        return items
    }

    override fun observeFeed(): Single<List<DiscoverItem>> {
        // Single.zip subscribes to all four reads and emits once, and an error in any one of them
        // fails the whole feed.
        return Single
            .zip(
                observeFollowedTopicCount(),
                observeTagCount(),
                observeTopics(),
                observeOnBoarding(),
                feedItemsCombiner
            )
    }

    override fun followTopics(items: List<TagItem>) {
        updateFollowedTopics(items, true)
    }

    override fun unfollowTopics(items: List<TagItem>) {
        updateFollowedTopics(items, false)
    }

    /**
     * Empty input returns before any write, so no update event is posted.
     */
    private fun updateFollowedTopics(items: List<TagItem>, follow: Boolean) {
        if (items.isEmpty()) {
            return
        }
        items.forEach { item ->
            updateTopicFollow(item.key, follow)
            if (item.isAuthor) {
                // Authors are also followed in the author store under the key with its prefix
                // stripped, and the call blocks until that completes.
                authorRepository.setFollowed(TopicStore.stripAuthorPrefix(item.key), follow).blockingAwait()
            }
        }
        // One event is posted per batch, after every item has been written.
        AppEvents.bus.post(SelectedTopicsUpdatedEvent.createFromFollowed())
    }

    /**
     * blockingAwait rethrows a store failure, so in that case the notification helper is never
     * told of the change.
     */
    private fun updateTopicFollow(key: String, follow: Boolean) {
        topicRepository
            .updateTopicFollowCompletable(key, follow)
            .blockingAwait()

        notificationsSubscriber.updateTacoStatus(key, follow)
    }

    private fun observeTopics(): Single<List<List<Taco>>> = topicRepository.getTopics()

    private fun observeFollowedTopicCount(): Single<Long> = topicRepository.getFollowedTopicCount()

    private fun observeTagCount(): Single<Long> = topicRepository.getFollowedTagCount()

    private fun observeOnBoarding(): Single<TacoQueue> = configRepository.getOnBoarding()

}

private fun Taco.toTopicItem(): DiscoverItem.TopicItem {
    return DiscoverItem.TopicItem(
        name = name,
        key = key,
        icon = iconText,
        followed = isSelected
    )
}

/**
 * settingsTitle!! throws for a page without a settings title, which fails the whole feed.
 */
private fun OnBoardingPage.toCurrentPageItem(): DiscoverItem.GroupItem {
    return DiscoverItem.GroupItem(
        title = this.settingsTitle!!
    )
}

/**
 * An author with a null id throws here, and for duplicate ids toMap keeps the last author.
 */
private fun List<Author>.mapAuthorsByKey(): Map<String, Author> =
    map { author -> author.id!! to author }.toMap()

/**
 * The rebuilt item keeps name, key and selected, and takes the author's image as photoUrl.
 */
private fun TagItem.withAuthor(author: Author): TagItem = TagItem(
    type = TagItem.Type.FollowedTopic,
    name = this.name,
    key = this.key,
    photoUrl = author.imageUrl,
    selected = this.selected
)

private fun Topic.topicDbToItem(): TagItem = TagItem(
    type = TagItem.Type.FollowedTopic,
    name = this.name,
    key = this.key
)

private fun Topic.tagDbToItem(): TagItem = TagItem(
    type = TagItem.Type.FollowedTag,
    name = this.name,
    key = this.key
)
