/*
 * Turns a Track into the MediaMetadataCompat the media session shows. The id, title and artwork
 * come from the track, the playable URI comes from TrackSource, and the album is the app's label.
 */
package podcastsetup

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import schedulers.SchedulerProvider
import tracks.Track
import tracks.TrackSource

/** Describes a track to the media session. */
interface MetadataMapper {
    fun toMetadata(track: Track): MediaMetadataCompat

    class Default(context: Context, private val trackSource: TrackSource, schedulers: SchedulerProvider) : MetadataMapper {
        /**
         * Resolved once, when the mapper is built, and then reused for every track's album.
         */
        private val album = context.getString(context.applicationInfo.labelRes)

        /**
         * Builds new metadata on each call, asking trackSource for the URI each time.
         */
        override fun toMetadata(track: Track): MediaMetadataCompat = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, track.id)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.title)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, trackSource.uriFor(track).toString())
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, track.artworkUrl)
            .build()
    }
}
