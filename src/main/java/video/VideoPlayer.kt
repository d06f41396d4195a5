package video

/** A video player embedded in a screen. */
interface VideoPlayer {
    /** Implemented by screens that host a player; no callback is called on them yet. */
    interface VideoCallbacks
}
