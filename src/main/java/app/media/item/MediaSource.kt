/*
 * Contract for turning a MediaItem into session metadata, or into a view model at an index.
 */
package app.media.item

import android.support.v4.media.MediaMetadataCompat
import media.MediaItem
import viewmodel.MediaViewModel

interface MediaSource {

    fun toMediaMetadata(mediaItem: MediaItem): MediaMetadataCompat
    fun getItem(mediaItem: MediaItem, index: Int): MediaViewModel
}
