package com.jaltevio.discover

import android.app.Activity
import com.jaltevio.shared.AppEvents
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import io.reactivex.Observable
import org.greenrobot.eventbus.Subscribe
import tags.UpdateSource

/**
 * What a followed authors or tags list is built from: its navigation, whether it is laid out as a
 * grid, and the changes to the followed topics made anywhere in the app.
 */
class FollowedConfig(
    private val navigationFactory: (Activity) -> DiscoverNavigation,
    private val gridView: Boolean
) {
    fun presenterFactory(): (Activity) -> FollowedPresenter = { activity -> FollowedPresenter(navigationFactory(activity)) }

    fun isGridView(): Boolean = gridView

    /** Each change to the followed topics, by where it was made, while subscribed. */
    fun itemUpdates(): Observable<UpdateSource> = Observable.create { emitter ->
        val subscriber = object {
            @Subscribe
            fun onSelectedTopicsUpdated(event: SelectedTopicsUpdatedEvent) = emitter.onNext(event.source.toUpdateSource())
        }
        AppEvents.bus.register(subscriber)
        emitter.setCancellable { AppEvents.bus.unregister(subscriber) }
    }

    /** The followed lists belong to the discover section, so their own changes count as its. */
    private fun SelectedTopicsUpdatedEvent.Source.toUpdateSource(): UpdateSource = when (this) {
        SelectedTopicsUpdatedEvent.Source.Discover, SelectedTopicsUpdatedEvent.Source.Followed -> UpdateSource.DISCOVER
        SelectedTopicsUpdatedEvent.Source.TopicDetail -> UpdateSource.TOPIC_DETAIL
        SelectedTopicsUpdatedEvent.Source.AuthorDialog -> UpdateSource.AUTHOR_DIALOG
    }
}
