/*
 * Backs a RecyclerView teaser list with an in-memory list of feed items. View types come from the
 * delegate's getViewType. onCreateViewHolder builds advert and spacing holders itself and hands
 * article types to the delegate. Every bind passes the item, position, payloads and the shared
 * click subject to the holder. Two helpers convert between positions counted over articles only
 * and positions in the full list, which also holds adverts and spacing.
 */
package app.teaser

import ads.AdsConfigHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.teaser2.AdvertItem
import app.teaser2.AdvertItem.ArticleItem
import app.teaser2.RecyclerItem
import app.teaser2.TeaserType
import com.google.android.material.card.MaterialCardView
import subjects.ClickSubject
import logging.Logger
import com.jaltevio.renfrewshirelive.R
import teaser.viewholders.AdCardViewHolder
import teaser.viewholders.AdViewHolder
import teaser.viewholders.CompactTeaserViewHolder
import teaser.viewholders.EmptyTeaserViewHolder
import teaser.viewholders.ResponsiveTeaserViewHolder
import teaser.viewholders.TeaserViewHolder

/**
 * Through delegation, createTeaserViewHolder and getViewType here are teaserAdapterDelegate's.
 */
class TeaserListAdapter(
    private val teaserAdapterDelegate: TeaserAdapterDelegate,
    private val clicksSubject: ClickSubject<RecyclerItem>
) : RecyclerView.Adapter<TeaserViewHolder>(), TeaserAdapterDelegate by teaserAdapterDelegate {

    /**
     * Single source for count, view types and binding; only setContentData writes to it.
     */
    private val items = mutableListOf<AdvertItem>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = getViewType(items[position])

    /**
     * Returns the live backing list, not a copy, so a later setContentData changes what the caller
     * holds.
     */
    fun getItems(): List<AdvertItem> {
        return items
    }

    fun getItem(position: Int): AdvertItem {
        return items[position]
    }

    /**
     * Check with this before getItem or mapToOriginalPosition, which index the list directly and
     * throw for positions outside this range.
     */
    fun isValidPosition(position: Int): Boolean {
        return position in 0 until itemCount
    }

    // Shifts an article index by the non-article items placed before that article
    fun mapToAdapterPosition(articlePosition: Int): Int {
        // Example: items [article, ad, article] with articlePosition 1. The ad raises
        // adapterPosition to 2, and the second article brings count to 2 and stops the loop,
        // giving 2. With too few articles the loop runs to the end and every non-article item is
        // added.
        var count = 0
        var adapterPosition = articlePosition
        for ((index, _) in items.withIndex()) {
            if (items[index] !is ArticleItem) {
                adapterPosition++
            } else {
                count++
            }
            if (count == articlePosition + 1) {
                break
            }
        }
        Logger.debug("mapToAdapterPosition: %s => %s", articlePosition, adapterPosition)
        return adapterPosition
    }

    // Subtracts the non-article items up to and including the given position
    fun mapToOriginalPosition(adapterPosition: Int): Int {
        // Example: items [article, ad, article] with adapterPosition 2 subtracts the ad once,
        // giving 1. A non-article position returns the index of the article before it, and a
        // non-article at position 0 gives -1. adapterPosition must be below itemCount.
        var originalPosition = adapterPosition
        for (i in 0 until adapterPosition + 1) {
            if (items[i] !is ArticleItem) {
                originalPosition--
            }
        }
        Logger.debug("mapToOriginalPosition: %s => %s", adapterPosition, originalPosition)
        return originalPosition
    }

    override fun onBindViewHolder(holder: TeaserViewHolder, position: Int) {
        // Routes the no-payload call into the payload overload, so all binding goes through one
        // path.
        onBindViewHolder(holder, position, emptyList<Any>())
    }

    override fun onBindViewHolder(
        holder: TeaserViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        holder.bind(items[position], position, payloads, clicksSubject)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TeaserViewHolder {
        val teaserViewType = TeaserType.typeAt(viewType)
        // Advert and spacing holders are built here; every other type falls through to the
        // delegate's createTeaserViewHolder.
        return when (teaserViewType) {
            TeaserType.NATIVE_CONTENT_ADVERT -> CompactTeaserViewHolder(createContentAdView(parent))
            TeaserType.NATIVE_INSTALL_ADVERT -> ResponsiveTeaserViewHolder(createInstallAdView(parent))
            // MPU adverts and placeholders share the same inflated container but get different
            // holder classes.
            TeaserType.MPU_ADVERT -> AdCardViewHolder(createMpuAdView(parent))
            TeaserType.ADVERT_PLACEHOLDER -> AdViewHolder(createMpuAdView(parent))
            TeaserType.EMPTY_SPACE -> createSpacingView(LayoutInflater.from(parent.context), parent)
            else -> createTeaserViewHolder(parent, viewType)
        }
    }

    /**
     * Clears and refills the same list without any notify call, so the RecyclerView sees the
     * change only after the caller notifies it.
     */
    fun setContentData(data: List<AdvertItem>) {
        Logger.debug("setContentData: $data")
        items.clear()
        items.addAll(data)
    }

    private fun createMpuAdView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.mpu_advert_container, parent, false
        )

        val mpuAdCardView = view.findViewById<View>(R.id.mpu_ad_cardview)
        // Edits the card's existing LayoutParams object in place, fixing its width and height from
        // dimension resources before the view is attached.
        val layoutParams: ViewGroup.LayoutParams = mpuAdCardView.layoutParams
        layoutParams.width = mpuAdCardView.resources.getDimensionPixelSize(R.dimen.mpu_advert_width)
        layoutParams.height = mpuAdCardView.resources.getDimensionPixelSize(R.dimen.mpu_advert_height)

        return view
    }

    private fun createNativeAdView(parent: ViewGroup, layoutId: Int): View {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Here layoutId is a layout resource id, not a TeaserType ordinal.
        val view = inflater.inflate(layoutId, parent, false)
        // The inflated layout's root must be a ConstraintLayout, or this cast throws
        // ClassCastException.
        val layout = view as ConstraintLayout

        val adView =
            AdsConfigHolder.wrapInNativeAdView(context, R.id.teaser_list_dfp_native_ad, layout)

        // The wrapped ad view goes inside a fresh card, and the card, not the inflated layout,
        // becomes the holder's item view.
        val cardView = createNativeAdCard(context)
        cardView.addView(adView)

        return cardView
    }

    private fun createInstallAdView(parent: ViewGroup): View {
        return createNativeAdView(parent, R.layout.dfp_native_app_install_ad)
    }

    private fun createContentAdView(parent: ViewGroup): View {
        return createNativeAdView(parent, R.layout.dfp_native_content_ad)
    }

    private fun createNativeAdCard(context: Context): CardView {
        val cardView = MaterialCardView(context)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val verticalPadding = context.resources.getDimensionPixelSize(R.dimen.teaser_list_dfp_native_vertical_margin)
        val horizontalPadding = context.resources.getDimensionPixelSize(R.dimen.teaser_list_dfp_native_horizontal_margin)
        // Both dimensions are applied as margins: horizontal on left and right, vertical on top
        // and bottom.
        layoutParams.setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        cardView.layoutParams = layoutParams

        return cardView
    }

    private fun createSpacingView(inflater: LayoutInflater, parent: ViewGroup): EmptyTeaserViewHolder {
        // Inflated against parent for its layout params but not attached; RecyclerView attaches
        // it.
        val view = inflater.inflate(R.layout.topic_bottom_spacing_item, parent, false)
        return EmptyTeaserViewHolder(view)
    }
}
