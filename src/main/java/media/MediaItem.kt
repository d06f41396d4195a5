package media

/** One playable item of a media queue: what a player session shows and plays for it. */
data class MediaItem(
    val id: String,
    val title: String,
    val mediaUrl: String,
    val imageUrl: String?
)
