package tracks

import android.content.Context
import android.net.Uri
import java.io.File

/** Where a track is played from: its downloaded file when there is one, else its URL. */
class TrackSource(context: Context) {
    private val downloads = File(context.filesDir, "podcasts")

    fun uriFor(track: Track): Uri =
        File(downloads, track.id).takeIf { it.exists() }?.let(Uri::fromFile) ?: Uri.parse(track.url)
}
