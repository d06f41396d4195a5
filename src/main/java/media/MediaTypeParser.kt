package media

/**
 * Reads the lead media type stored with an article: image, video, gallery or podcast, in lower
 * case; "" for no lead media or a type the screens don't show.
 */
object MediaTypeParser {
    private val TYPES = setOf("image", "video", "gallery", "podcast")

    @JvmStatic
    fun parseType(type: String?): String = type?.lowercase()?.takeIf { it in TYPES } ?: ""
}
