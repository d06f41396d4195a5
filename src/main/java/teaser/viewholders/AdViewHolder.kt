/*
 * Ad row whose only work happens at construction, where it makes the ad title visible; bind leaves
 * the view untouched, so nothing item-specific is shown.
 */
package teaser.viewholders

import android.view.View
import com.jaltevio.renfrewshirelive.R
import app.teaser2.AdvertItem
import app.teaser2.RecyclerItem
import io.reactivex.subjects.PublishSubject
class AdViewHolder(view: View) : TeaserViewHolder(view) {

    init {
        itemView.findViewById<View>(R.id.mpu_ad_title).visibility = View.VISIBLE
    }

    override fun bind(
        item: AdvertItem,
        position: Int,
        payloads: List<Any>,
        clicks: PublishSubject<RecyclerItem>
    ) = Unit
}
