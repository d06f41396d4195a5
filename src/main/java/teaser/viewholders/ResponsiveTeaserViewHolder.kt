/*
 * Shows a native advert through a footer view whose layout mode depends on whether the device is a
 * tablet or in landscape.
 */
package teaser.viewholders

import android.content.res.Configuration
import android.view.View
import app.teaser2.AdvertItem
import app.teaser2.RecyclerItem
import io.reactivex.subjects.PublishSubject
import com.jaltevio.renfrewshirelive.R
import views.TeaserFooterView

class ResponsiveTeaserViewHolder(view: View) : TeaserViewHolder(view) {

    /**
     * Being lazy, the tablet-or-landscape flag is read once, at the first bind, and kept for this
     * holder's lifetime even if the orientation later changes.
     */
    private val footerView by lazy { TeaserFooterView(view, isTabletOrLandscape()) }

    private fun isTabletOrLandscape() = with(itemView.resources) {
        val isTablet = getBoolean(R.bool.is_tablet)
        val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        isTablet || isLandscape
    }

    override fun bind(
        item: AdvertItem,
        position: Int,
        payloads: List<Any>,
        clicks: PublishSubject<RecyclerItem>
    ) {
        // Throws ClassCastException unless the item is a NativeAdItem.
        val teaserUi = (item as AdvertItem.NativeAdItem).advert
        footerView.bind(teaserUi)
    }
}
