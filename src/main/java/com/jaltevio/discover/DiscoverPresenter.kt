/*
 * Turns Discover clicks into effects and supplies the feed, optionally grouped under headers.
 * handleClick maps each DiscoverEvent to a Single of DiscoverEffect. The follow actions first
 * check ssoHandler.isActive and return SignInRequired when it is false. Otherwise they run the
 * analytics call, and for topics the repository update, before they emit their effect. Navigation
 * requests pass straight to DiscoverNavigation.
 */
package com.jaltevio.discover

import android.app.Activity
import io.reactivex.Completable
import io.reactivex.Single
import model.DiscoverEffect
import model.DiscoverEvent
import discoverdata.DiscoverItem
import discoverdata.DiscoverDataSource
import schedulers.SchedulerProvider
import app.ui.tags.FragmentContainer

class DiscoverPresenter(
    private val ssoHandler: FragmentContainer,
    private val repository: DiscoverDataSource,
    private val navigation: DiscoverNavigation,
    private val analytics: DiscoverAnalytics,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * Returns the repository feed, passed through groupByTopic only when grouped is true.
     */
    fun getContent(grouped: Boolean): Single<List<DiscoverItem>> {
        return groupedContent(
            grouped,
            repository.observeFeed()
        )
    }

    fun openFollowedAuthors() {
        navigation.openFollowedAuthors()
    }

    fun openFollowedTags() {
        navigation.openFollowedTags()
    }

    fun openTopic(topic: DiscoverItem.TopicItem) {
        navigation.openTopic(topic.key, topic.name)
    }

    /**
     * OpenTopic always tracks and then emits OpenTopic with no sign-in check, unlike the other
     * three events.
     */
    fun handleClick(clickEvent: DiscoverEvent): Single<DiscoverEffect> {
        return when (clickEvent) {
            is DiscoverEvent.ToggleTopic -> followTopicAction(clickEvent.item)
            is DiscoverEvent.OpenTopic -> trackTopicOpenedCompletable(clickEvent.item)
                .toSingleDefault(DiscoverEffect.OpenTopic(clickEvent.item))
            is DiscoverEvent.OpenFollowedAuthors -> followAuthorsAction()
            is DiscoverEvent.OpenFollowedTags -> followTagsAction()
        }
    }

    private fun followAuthorsAction(): Single<DiscoverEffect> {
        return when {
            // isActive is read when this method runs, not when the returned Single is subscribed.
            ssoHandler.isActive -> {
                trackFollowedAuthorsCompletable()
                    .toSingleDefault(DiscoverEffect.FollowAuthors)
            }
            else -> Single.just(DiscoverEffect.SignInRequired)
        }
    }

    private fun followTagsAction(): Single<DiscoverEffect> {
        return when {
            ssoHandler.isActive -> {
                trackFollowedTagsCompletable()
                    .toSingleDefault(DiscoverEffect.FollowTags)
            }
            else -> Single.just(DiscoverEffect.SignInRequired)
        }
    }

    // Collects topic items under the preceding group header.
    private fun groupByTopic(items: List<DiscoverItem>): List<DiscoverItem> {
        // Example: [Group A, T1, T2, Standalone S, Group B, Group C, T3] gives [S,
        // TopicGroup(A,[T1,T2]), TopicGroup(C,[T3])]. A group is added only at the next header or
        // at the end, so standalone items can come before the group they followed, and headers
        // with no topics are dropped.
        val result = mutableListOf<DiscoverItem>()
        // Topics seen before any header are collected under this empty title.
        var group = ""
        var children = mutableListOf<DiscoverItem.TopicItem>()

        for (item in items) {
            when (item) {
                is DiscoverItem.GroupItem -> {
                    if (children.isNotEmpty()) result.add(DiscoverItem.TopicGroup(group, children))
                    group = item.title
                    // Starts a new list instead of clearing the old one, which was just passed to
                    // the added TopicGroup.
                    children = mutableListOf()
                }
                is DiscoverItem.TopicItem -> {
                    children.add(item)
                }
                is DiscoverItem.StandaloneItem -> result.add(item)
            }
        }
        if (children.isNotEmpty()) result.add(DiscoverItem.TopicGroup(group, children))

        return result
    }

    private fun groupedContent(grouped: Boolean, content: Single<List<DiscoverItem>>) =
        when {
            grouped -> content.map { groupByTopic(it) }
            else -> content
        }

    private fun followTopicAction(topic: DiscoverItem.TopicItem): Single<DiscoverEffect> {
        return when {
            // concatArray runs the repository update first and tracks only if it completes; a
            // failed update fails the Single, so no snackbar effect is emitted.
            ssoHandler.isActive -> Completable.concatArray(
                repository.selectTopic(topic),
                trackTopicSelectedCompletable(topic)
            ).toSingleDefault(DiscoverEffect.ShowTopicSnackbar(topic))
            else -> Single.just(DiscoverEffect.SignInRequired)
        }
    }

    /**
     * fromCallable defers each analytics call until subscription, so tracking happens only when
     * the Single from handleClick is subscribed.
     */
    private fun trackFollowedAuthorsCompletable() =
        Completable.fromCallable { analytics.trackFollowedAuthorsOpened() }

    private fun trackFollowedTagsCompletable() =
        Completable.fromCallable { analytics.trackFollowedTagsOpened() }

    private fun trackTopicOpenedCompletable(topic: DiscoverItem.TopicItem) =
        Completable.fromCallable { analytics.trackTopicOpened(topic) }

    private fun trackTopicSelectedCompletable(topic: DiscoverItem.TopicItem) =
        Completable.fromAction { analytics.trackTopicSelected(topic) }

    companion object {

        /**
         * Takes every dependency from config and builds navigation for the given activity.
         */
        fun create(activity: Activity, config: DiscoverConfig): DiscoverPresenter = DiscoverPresenter(
            ssoHandler = config.fragmentContainer,
            repository = config.repository,
            navigation = config.navigation(activity),
            analytics = config.analytics,
            schedulerProvider = config.schedulerProvider
        )
    }
}
