/*
 * Shows a native advert in compact form by handing the item's advert to a header view; the header
 * view is built lazily on the first bind and reused for later binds.
 */
package teaser.viewholders

import android.view.View
import app.teaser2.AdvertItem
import app.teaser2.RecyclerItem
import io.reactivex.subjects.PublishSubject
import views.TeaserHeaderView

class CompactTeaserViewHolder(view: View) : TeaserViewHolder(view) {

    private val headerView by lazy { TeaserHeaderView(view) }

    override fun bind(
        item: AdvertItem,
        position: Int,
        payloads: List<Any>,
        clicks: PublishSubject<RecyclerItem>
    ) {
        // Throws ClassCastException unless the item is a NativeAdItem.
        val teaserUi = (item as AdvertItem.NativeAdItem).advert

        headerView.bind(teaserUi)
    }
}
