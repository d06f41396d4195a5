/*
 * Turns feed items into integer view types, grid spans and article teaser view holders for a
 * RecyclerView grid. View types are TeaserType ordinals: getViewType picks one from the item's
 * subclass and, for articles, from layoutIndex plus the opinion flag. getItemSpan and
 * createTeaserViewHolder turn that int back into a TeaserType with typeAt. Span sizes, tablet and
 * comment flags, orientation and date formatting all come from the TeaserAdapterConfig passed in,
 * exposed here through Kotlin delegation.
 */
package app.teaser

import android.view.ViewGroup
import app.article.view.ArticleModelMapper
import app.article.view.ArticlePresenter
import app.article.view.TeaserView
import app.article.view.TeaserViewFactory
import app.teaser2.AdvertItem
import app.teaser2.AdvertItem.ArticleItem
import app.teaser2.AdvertItem.MpuAdItem
import app.teaser2.AdvertItem.NativeAdItem
import app.teaser2.AdvertItem.PlaceholderItem
import app.teaser2.AdvertItem.SpacingItem
import app.teaser2.TeaserType
import com.jaltevio.model.ArticleUi
import normelix.ImageSizeSelector
import teaser.viewholders.TeaserCardViewHolder
import teaser.viewholders.TeaserViewHolder

open class TeaserAdapterHelper(
    private val delegate: TeaserAdapterConfig,
    private val imageRatioResolver: ImageSizeSelector,
    isAdsEnabled: Boolean = false,
    isTablet: Boolean = false
) : TeaserAdapterDelegate, TeaserAdapterConfig by delegate {

    /**
     * Install adverts and all other native adverts get separate view types, so each gets its own
     * holder layout.
     */
    private fun nativeAdViewType(item: NativeAdItem): Int {
        return if (item.advert.isAppInstallAd) {
            TeaserType.NATIVE_INSTALL_ADVERT.ordinal
        } else {
            TeaserType.NATIVE_CONTENT_ADVERT.ordinal
        }
    }

    private fun articleViewType(item: ArticleItem): Int {
        val ui = item.article
        return when {
            // layoutIndex must equal the ordinal of one of the three non-opinion article types;
            // any other value, opinion ordinals included, throws here and so also in getItemSpan.
            // Example: a layoutIndex of TEASER_TYPE_SMALL.ordinal on an opinion article gives
            // TEASER_OPINION_SMALL.ordinal.
            item.layoutIndex == TeaserType.TEASER_TYPE_LARGE.ordinal -> {
                largeViewType(ui)
            }
            item.layoutIndex == TeaserType.TEASER_TYPE_SMALL.ordinal -> {
                smallViewType(ui)
            }
            item.layoutIndex == TeaserType.HORIZ_TEASER_SMALL.ordinal -> {
                horizontalSmallViewType(ui)
            }
            else -> {
                throw IllegalArgumentException("Unknown teaser style: ${item.layoutIndex}")
            }
        }
    }

    /**
     * Each size has an opinion twin: the opinion flag swaps in that variant and keeps the size.
     */
    private fun largeViewType(ui: ArticleUi): Int {
        return if (ui.isOpinion) {
            TeaserType.TEASER_OPINION_LARGE.ordinal
        } else {
            TeaserType.TEASER_TYPE_LARGE.ordinal
        }
    }

    private fun horizontalSmallViewType(ui: ArticleUi): Int {
        return if (ui.isOpinion) {
            TeaserType.HORIZ_TEASER_OPINION_SMALL.ordinal
        } else {
            TeaserType.HORIZ_TEASER_SMALL.ordinal
        }
    }

    private fun smallViewType(ui: ArticleUi): Int {
        return if (ui.isOpinion) {
            TeaserType.TEASER_OPINION_SMALL.ordinal
        } else {
            TeaserType.TEASER_TYPE_SMALL.ordinal
        }
    }

    /**
     * The when has no else, so AdvertItem's subclasses are exactly these five; adding one stops
     * this from compiling until it is mapped here.
     */
    override fun getViewType(teaserItem: AdvertItem): Int {
        return when (teaserItem) {
            is NativeAdItem -> nativeAdViewType(teaserItem)
            is ArticleItem -> articleViewType(teaserItem)
            is MpuAdItem -> TeaserType.MPU_ADVERT.ordinal
            is PlaceholderItem -> TeaserType.ADVERT_PLACEHOLDER.ordinal
            is SpacingItem -> TeaserType.EMPTY_SPACE.ordinal
        }
    }

    /**
     * Spacing rows always fill the horizontal span. With teaser comments off and in landscape,
     * every other item takes the large span.
     */
    override fun getItemSpan(teaserItem: AdvertItem): Int {
        // Goes through the same ordinal mapping as view types, so an unknown article layoutIndex
        // throws here as well.
        val teaserType = TeaserType.typeAt(getViewType(teaserItem))

        if (teaserType == TeaserType.EMPTY_SPACE) {
            return horizontalSpan
        } else if (!isTeaserCommentsEnabled && isLandscape.invoke()) {
            return largeSpan
        }

        return when (teaserType) {
            TeaserType.TEASER_TYPE_LARGE,
            TeaserType.TEASER_OPINION_LARGE,
            TeaserType.HORIZ_TEASER_SMALL,
            TeaserType.HORIZ_TEASER_OPINION_SMALL -> largeSpan

            TeaserType.TEASER_TYPE_SMALL,
            TeaserType.TEASER_OPINION_SMALL -> smallSpan

            TeaserType.NATIVE_CONTENT_ADVERT,
            TeaserType.NATIVE_INSTALL_ADVERT,
            TeaserType.MPU_ADVERT,
            TeaserType.ADVERT_PLACEHOLDER -> {
                // Adverts take two large spans when the horizontal span holds exactly three of them
                if (isTeaserCommentsEnabled) {
                    // Integer division: with horizontalSpan 6 and largeSpan 2 the ratio is 3, so
                    // the advert takes 4. With horizontalSpan 4 the ratio is 2 and the advert
                    // takes smallSpan. horizontalSpan 7 also gives 3. largeSpan must not be 0
                    // here.
                    if (horizontalSpan / largeSpan == 3) {
                        largeSpan * 2
                    } else {
                        smallSpan
                    }
                } else {
                    if (isLandscape.invoke()) {
                        largeSpan
                    } else {
                        smallSpan
                    }
                }
            }

            TeaserType.EMPTY_SPACE -> horizontalSpan
        }
    }

    /**
     * Handles only the six article view types; advert, placeholder and spacing types throw here,
     * because TeaserListAdapter.onCreateViewHolder builds those before it reaches this method.
     */
    override fun createTeaserViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TeaserViewHolder {
        val view: TeaserView =
            when (TeaserType.typeAt(viewType)) {
                TeaserType.TEASER_TYPE_LARGE -> TeaserViewFactory.createLarge(parent.context)
                TeaserType.TEASER_TYPE_SMALL -> TeaserViewFactory.createSmall(parent.context)
                TeaserType.TEASER_OPINION_SMALL -> TeaserViewFactory.createOpinionSmall(parent.context)
                TeaserType.TEASER_OPINION_LARGE -> TeaserViewFactory.createOpinionLarge(parent.context)
                TeaserType.HORIZ_TEASER_SMALL -> TeaserViewFactory.createHorizontalSmall(parent.context)
                TeaserType.HORIZ_TEASER_OPINION_SMALL -> TeaserViewFactory.createHorizontalOpinionSmall(parent.context)
                else -> throw IllegalArgumentException("Unknown viewType: $viewType")
            }
        val articleModelMapper: ArticleModelMapper =
            ArticleModelMapper.ArticleModelMapperImpl(
                maxTeaserLength = viewType,
                showOpinion = isTeaserCommentsEnabled,
                showLive = isTablet,
                getTeaserDate = { formatTeaserDate(it ?: 0L) },
                imageRatioResolver = imageRatioResolver
            )
        // The same view instance goes to both the presenter and the returned holder.
        val presenter = ArticlePresenter(view, articleModelMapper, isTablet)
        return TeaserCardViewHolder(view, presenter)
    }
}
