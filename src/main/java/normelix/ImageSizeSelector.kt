package normelix

import android.content.Context
import app.android.getWindowBounds
import kotlin.math.max
import kotlin.math.min

/**
 * Calculates the size of the images based on the width of the screen and the current orientation.
 *
 * @param context required to determine the width of the screen
 * @param displayConfig config file used to determine the image size
 */
class ImageSizeSelector(
    context: Context,
    displayConfig: DisplayConfig
) {

    companion object {

        /**
         * Calculates the limit above which the images are not kept.
         */
        private fun calculateScreenLimit(context: Context, displayConfig: DisplayConfig): Int {
            val windowBounds = context.getWindowBounds()

            // The right and bottom edges of the window bounds serve as its two sides; the longer
            // or shorter one becomes the limit.
            return if (displayConfig.useLongerSide) {
                max(windowBounds.right, windowBounds.bottom)
            } else {
                min(windowBounds.right, windowBounds.bottom)
            }
        }

        /**
         * Chooses the image size based on the [widthLimit] determined by the window size.
         */
        fun selectOnAspectRatio(imageRatio: AspectRatio, widthLimit: Int): Image? {
            return selectSize(imageRatio.sizes, widthLimit)
        }

        /**
         * Chooses the image size based on the [widthLimit] determined by the window size.
         */
        private fun selectSize(imageSizes: List<Image>, widthLimit: Int): Image? {
            if (imageSizes.isEmpty()) {
                return null
            }

            // Widest first lets findIndex stop at the first image narrower than the limit, which
            // is the widest one that fits.
            val sizes = imageSizes.sortedWith(WidthDescendingComparator())
            // With widths 1200, 810, 615 and 500, a limit of 700 picks 615. A limit of 400 picks
            // 500, the narrowest, because no image fits.
            val index = findIndex(sizes, widthLimit)
            return sizes[index]
        }

        /**
         * Finds the index of the first image whose width is below the [limit].
         * The image sizes should be sorted by descending width.
         * If no image is below the [limit], the index of the last image is returned.
         */
        private fun findIndex(sizes: List<Image>, limit: Int): Int {
            val sizesSize = sizes.size

            for (i in sizes.indices) {
                // Every image must report a width; a null width throws NullPointerException here.
                val width = sizes[i].width()!!

                // the first image narrower than the limit is chosen
                if (limit > width) {
                    return i
                }

                val next = i + 1
                // at the end of the list, the index of the last image is returned
                if (next < sizesSize) {
                    continue
                }

                return i
            }

            // Reached only for an empty list, which selectSize already rules out.
            return 0
        }

        /**
         * Orders by width, widest first.
         */
        private class WidthDescendingComparator : java.util.Comparator<Image> {

            override fun compare(o1: Image, o2: Image): Int {
                return compareValues(o2.width(), o1.width())
            }
        }
    }

    private val sizeLimit: Int = calculateScreenLimit(context, displayConfig)

    /**
     * A limit of 1080 with widthDivisor 2 gives 540. A divisor of 0 throws during construction.
     */
    private val widthLimit: Int = sizeLimit / displayConfig.widthDivisor

    private val heightLimit: Int = sizeLimit / displayConfig.heightDivisor

    // 16:9 image size preference

    private val widthSize16x9: Image by lazy {
        // Computed on first access and then cached; the fallback applies only if the size list is
        // empty.
        selectOnAspectRatio(AspectRatio.RATIO_16_9, widthLimit) ?: Image.R500
    }

    private val heightSize16x9: Image by lazy {
        selectOnAspectRatio(AspectRatio.RATIO_16_9, heightLimit) ?: Image.R500
    }

    // 3:2 size preference

    val sizeLimit3x2: Image by lazy {
        // Uses the undivided screen limit, unlike the width and height variants.
        selectOnAspectRatio(AspectRatio.RATIO_3_2, sizeLimit) ?: Image.S508
    }

    val widthSize3x2: Image by lazy {
        selectOnAspectRatio(AspectRatio.RATIO_3_2, widthLimit) ?: Image.S508
    }

    val heightSize3x2: Image by lazy {
        selectOnAspectRatio(AspectRatio.RATIO_3_2, heightLimit) ?: Image.S508
    }

    val scaledHeightSize: Image by lazy {
        selectOnAspectRatio(AspectRatio.SCALED_HEIGHT, sizeLimit) ?: Image.S510b
    }

    val defaultSize = Image.S52
}
