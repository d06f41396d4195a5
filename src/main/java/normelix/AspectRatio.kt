/*
 * Groups the available Image sizes by aspect ratio. For each constant, ImageSizeSelector picks the
 * widest size narrower than a screen-derived limit, or the narrowest size when none fits.
 */
package normelix

/**
 * Aspect ratios of the images and the corresponding image sizes.
 */
enum class AspectRatio(
    val sizes: List<Image>
) {
    /**
     * ImageSizeSelector sorts each list by width before choosing, so the order written here does
     * not change the result.
     */
    RATIO_16_9(
        sizes = listOf(
            Image.R250,
            Image.R500,
            Image.N615,
            Image.N810,
            Image.S1168v,
            Image.S1200d
        )
    ),
    RATIO_3_2(
        sizes = listOf(
            Image.S52,
            Image.S180,
            Image.S225,
            Image.S308,
            Image.S470,
            Image.S508,
            Image.S650,
            Image.S810,
            Image.S1023
        )
    ),
    RATIO_2_3(
        sizes = listOf(
            Image.S158,
            Image.S220,
            Image.S465a,
            Image.S615c
        )
    ),
    SCALED_HEIGHT(
        sizes = listOf(
            Image.S310b,
            Image.S510b,
            Image.S615b,
            Image.S2048
        )
    ),
    SCALED_WIDTH(
        sizes = listOf(
            Image.S927,
            Image.S1227b
        )
    )
}
