package podcasts

import android.content.Context
import io.reactivex.Observable
import io.reactivex.Single
import tracks.Track

/**
 * The podcast player module. init is called at app start with the config it will need; the config
 * is asked for (and made, once the app's own start-up is done) when the player first needs it.
 */
class Podcasts private constructor(val context: Context, val endpoint: String, val config: Single<PodcastsConfig>) {
    private val queue = Queue()

    fun queue(): Queue = queue

    /** The episodes to play: the app's stored podcast articles. */
    inner class Queue {
        fun tracks(): Observable<List<Track>> = config.flatMapObservable { it.dataSource.tracks().toObservable() }
    }

    companion object {
        @Volatile
        private var instance: Podcasts? = null

        @JvmStatic
        fun init(context: Context, endpoint: String, ready: Single<PodcastsConfig>) {
            instance = Podcasts(context.applicationContext, endpoint, ready)
        }

        /** Throws IllegalStateException before init. */
        @JvmStatic
        fun get(): Podcasts = checkNotNull(instance) { "Podcasts.init() has not run" }
    }
}
