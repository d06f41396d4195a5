/*
 * Creates view models for followed authors and followed tags, each with a new coordinator. Both
 * coordinators get the same follow and unfollow references and the same analytics and schedulers.
 * Bound function references tie each coordinator to the given repository instance.
 */
package app.di2

import com.jaltevio.discover.DiscoverAnalytics
import com.jaltevio.discover.velrafen.authors.FollowedAuthorsViewModel
import com.jaltevio.discover.velrafen.tags.FollowedTagsViewModel
import app.velrafen.FollowedContentCoordinator
import discoverdata.DiscoverDataSource
import schedulers.SchedulerProvider
class FollowedContentModule {
    fun createFollowedAuthorsViewModel(
        discoverRepository: DiscoverDataSource,
        discoveryAnalytics: DiscoverAnalytics,
        schedulerProvider: SchedulerProvider,
    ): FollowedAuthorsViewModel {
        // Authors are loaded through getFollowedTopicsWithAuthors, so this list comes from
        // followed topics.
        return FollowedAuthorsViewModel(
            FollowedContentCoordinator(
                discoverRepository::getFollowedTopicsWithAuthors,
                discoverRepository::unfollowTopics,
                discoverRepository::followTopics,
                discoveryAnalytics,
                schedulerProvider,
            )
        )
    }

    fun createFollowedTagsViewModel(
        discoverRepository: DiscoverDataSource,
        discoveryAnalytics: DiscoverAnalytics,
        schedulerProvider: SchedulerProvider,
    ): FollowedTagsViewModel {
        // Only the loading reference differs from the authors variant.
        return FollowedTagsViewModel(
            FollowedContentCoordinator(
                discoverRepository::getFollowedTags,
                discoverRepository::unfollowTopics,
                discoverRepository::followTopics,
                discoveryAnalytics,
                schedulerProvider,
            )
        )
    }
}
