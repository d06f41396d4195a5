/*
 * Shows an MPU advert inside a card. Construction finds the card and makes the ad title visible;
 * each bind takes the item's ad view and moves it into the card, skipping the move when that view
 * is already the card's last child.
 */
package teaser.viewholders

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.jaltevio.renfrewshirelive.R
import app.teaser2.AdvertItem
import app.teaser2.RecyclerItem
import io.reactivex.subjects.PublishSubject
class AdCardViewHolder(view: View) : TeaserViewHolder(view) {

    private var adCardView: CardView

    init {
        adCardView = itemView.findViewById(R.id.mpu_ad_cardview)
        itemView.findViewById<View>(R.id.mpu_ad_title).visibility = View.VISIBLE
    }

    override fun bind(
        item: AdvertItem,
        position: Int,
        payloads: List<Any>,
        clicks: PublishSubject<RecyclerItem>
    ) {
        val view = (item as AdvertItem.MpuAdItem).ad.getView()

        // A repeated bind of an unchanged ad would otherwise remove and re-add the same view.
        if (isLastChild(view)) return

        replaceAdView(adCardView, view)
    }

    private fun isLastChild(view: View?) = view?.let {
        val childCount = adCardView.childCount

        when {
            childCount > 0 && adCardView.getChildAt(childCount - 1) == view -> true
            else -> false
        }
    } ?: false

    private fun replaceAdView(viewGroup: ViewGroup, child: View) {
        if (viewGroup.childCount > 0) {
            viewGroup.removeAllViews()
        }
        (child.parent as ViewGroup?)?.removeView(child)
        viewGroup.addView(child)
    }

}
