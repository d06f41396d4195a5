package tracks

/** A podcast episode in the play queue: an article with audio. */
data class Track(val id: String, val title: String, val url: String, val artworkUrl: String?)
