package podcastsetup

import android.os.Handler
import android.os.HandlerThread
import io.reactivex.Scheduler

/** Gives the player its own playback thread; prepare starts it. */
class PodcastSetupHelper(private val scheduler: Scheduler) {
    private var thread: HandlerThread? = null

    fun prepare() {
        if (thread == null) thread = HandlerThread("podcast-playback").apply { start() }
    }

    /** Throws IllegalStateException before prepare. */
    fun getPlaybackHandler(): Handler = Handler(checkNotNull(thread) { "prepare() first" }.looper)
}
