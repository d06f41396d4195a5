package podcastdata

import io.reactivex.Single
import tracks.Track

/** The podcast episodes the app has stored. */
interface PodcastDataSource {
    fun tracks(): Single<List<Track>>
}
