package player

/** A media player as a progress display sees it: where playback is and how long the media lasts, in ms. */
interface Player {
    val position: Long

    val duration: Long
}
