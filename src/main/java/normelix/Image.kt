package normelix

/**
 * The image sizes the image service renders. The name is the size segment of an image URL in lower
 * case ([sizeName]); its digits are the rendered width in pixels ([width]).
 */
@Suppress("EnumEntryName")
enum class Image {
    R250, R500, N615, N810, S1168v, S1200d,
    S52, S180, S225, S308, S470, S508, S650, S810, S1023,
    S158, S220, S465a, S615c,
    S310b, S510b, S615b, S2048,
    S927, S1227b;

    /** For example "s1168v", filled into an image URL template. */
    val sizeName: String
        get() = name.lowercase()

    /** For example 1168 for S1168v. */
    fun width(): Int? = name.filter(Char::isDigit).toIntOrNull()
}
