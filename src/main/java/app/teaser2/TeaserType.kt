/*
 * Enumerates the view types a teaser list can show and, in its companion, holds the layout specs
 * per column count, the recycled view pool sizes and lookups from an index to a type. Index
 * lookups use ordinal order, so imageFor and imageUrlFor treat their index as a TeaserType ordinal
 * and pick an image size or URL from it. Reordering or inserting constants therefore changes which
 * type every index maps to.
 */
package app.teaser2

import com.jaltevio.model.ArticleUi
import normelix.Image
import normelix.ImageSizeSelector
import logging.Logger

/**
 * Definitions of the types of teasers that we can show in a list.
 */
enum class TeaserType {
    /**
     * Ordinal 0; the declaration order fixes the ordinals that typeAt maps indexes to, from 0 here
     * up to 10 for HORIZ_TEASER_OPINION_SMALL.
     */
    NATIVE_CONTENT_ADVERT,
    NATIVE_INSTALL_ADVERT,
    MPU_ADVERT,
    ADVERT_PLACEHOLDER,
    EMPTY_SPACE,
    TEASER_TYPE_LARGE,
    TEASER_TYPE_SMALL,
    TEASER_OPINION_SMALL,
    TEASER_OPINION_LARGE,
    HORIZ_TEASER_SMALL,
    HORIZ_TEASER_OPINION_SMALL;

    companion object {
        /**
         * Twenty-seven entries with three ADVERT_PLACEHOLDER slots, at list indexes 3, 11 and 19.
         */
        val twoColumnLayout = TeaserStylesSpec(

            TeaserType.TEASER_TYPE_LARGE,
            listOf(
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_LARGE,
                ADVERT_PLACEHOLDER,
                TEASER_TYPE_LARGE,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_LARGE,
                TeaserType.TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_LARGE,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL
            )
        )
        /**
         * Used for any featured row regardless of column count; seven entries with one
         * ADVERT_PLACEHOLDER at index 4.
         */
        val featuredLayout = TeaserStylesSpec(

            TEASER_TYPE_SMALL,
            listOf(
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL
            )
        )
        /**
         * Twenty-eight entries, opening and closing with TEASER_TYPE_LARGE, with
         * ADVERT_PLACEHOLDER at indexes 7 and 16.
         */
        val fourColumnLayout = TeaserStylesSpec(

            TEASER_TYPE_LARGE,
            listOf(
                TeaserType.TEASER_TYPE_LARGE,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_LARGE
            )
        )
        /**
         * Twenty-one entries, TEASER_TYPE_LARGE at both ends, with ADVERT_PLACEHOLDER at indexes 5
         * and 15.
         */
        val threeColumnLayout = TeaserStylesSpec(

            TEASER_TYPE_LARGE,
            listOf(
                TeaserType.TEASER_TYPE_LARGE,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                ADVERT_PLACEHOLDER,
                TeaserType.TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                ADVERT_PLACEHOLDER,
                TeaserType.TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TeaserType.TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_LARGE
            )
        )
        /**
         * Kept once because values() returns a fresh array on every call and typeAt runs on every
         * lookup.
         */
        private val valuesCache = TeaserType.values()
        fun default() = TeaserType.TEASER_TYPE_SMALL

        /**
         * Only a non-grid layout without clickthrough gets the horizontal small teaser; all other
         * combinations use TEASER_TYPE_SMALL.
         */
        fun forLayoutFlags(isGrid: Boolean, hasClickthrough: Boolean): TeaserType = if (!isGrid && !hasClickthrough) {
            TeaserType.HORIZ_TEASER_SMALL
        } else {
            TeaserType.TEASER_TYPE_SMALL
        }

        /**
         * Example: index 5 is TEASER_TYPE_LARGE and gives widthSize3x2, index 6 is
         * TEASER_TYPE_SMALL and gives heightSize3x2, index 2 is MPU_ADVERT and logs then returns
         * null; an index outside 0 to 10 throws from typeAt.
         */
        fun ImageSizeSelector.imageFor(index: Int): Image? {
            val teaserType = TeaserType.typeAt(index)

            return when (teaserType) {
                TeaserType.TEASER_TYPE_LARGE, TeaserType.TEASER_OPINION_LARGE -> widthSize3x2
                TeaserType.TEASER_TYPE_SMALL,
                TeaserType.TEASER_OPINION_SMALL,
                TeaserType.HORIZ_TEASER_SMALL,
                TeaserType.HORIZ_TEASER_OPINION_SMALL -> heightSize3x2

                else -> {
                    Logger.debug("This teaser does not render images: $teaserType")
                    null
                }
            }
        }

        /**
         * Same mapping as imageFor, but returns URLs and falls back to an empty string instead of
         * null, both for types without images and when the chosen URL is null.
         */
        fun ArticleUi.imageUrlFor(index: Int): String {
            val teaserType = TeaserType.typeAt(index)

            return when (teaserType) {
                TeaserType.TEASER_TYPE_LARGE, TeaserType.TEASER_OPINION_LARGE -> largeImageUrl
                TeaserType.TEASER_TYPE_SMALL,
                TeaserType.TEASER_OPINION_SMALL,
                TeaserType.HORIZ_TEASER_SMALL,
                TeaserType.HORIZ_TEASER_OPINION_SMALL -> smallImageUrl

                else -> {
                    Logger.debug("This teaser does not render images: $teaserType")
                    ""
                }
            } ?: ""
        }

        fun layoutForColumns(columnCount: Int, isFeaturedRow: Boolean): TeaserStylesSpec {
            // Featured rows ignore columnCount, so even an unsupported count does not throw here.
            if (isFeaturedRow) return featuredLayout

            return when (columnCount) {
                2 -> twoColumnLayout
                3 -> threeColumnLayout
                4 -> fourColumnLayout
                else -> throw IllegalArgumentException("Unsupported num of columns")
            }
        }

        /**
         * Only the large and small standard teaser types get a limit, 15 views each.
         */
        fun poolConfigs(): List<RecycledViewPoolConfig> = listOf(

            RecycledViewPoolConfig(TeaserType.TEASER_TYPE_LARGE, 15),
            RecycledViewPoolConfig(TeaserType.TEASER_TYPE_SMALL, 15)
        )

        /**
         * Throws ArrayIndexOutOfBoundsException for a negative position or one of 11 and above.
         */
        fun typeAt(position: Int): TeaserType = TeaserType.valuesCache[position]
    }
}
