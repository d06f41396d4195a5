package app.media.item

import android.app.Activity
import android.support.v4.media.MediaBrowserCompat
import io.reactivex.Observable

/** What a topic detail screen offers the lists it hosts: the podcast player and the follow state. */
interface TopicDetailListener {
    fun showPlaybackControlsAnimated()

    fun hidePlaybackControlsAnimated()

    fun hidePlaybackControls()

    fun getMediaBrowser(): MediaBrowserCompat

    /** Emits once the media browser is connected. */
    fun getConnectedObservable(): Observable<Any>

    fun setTopicFollowed()

    fun refreshPodcastPlayer()

    fun getActivity(): Activity
}
