/*
 * Holder for rows that show only their inflated layout; bind ignores the item, position, payloads
 * and click subject.
 */
package teaser.viewholders

import android.view.View
import app.teaser2.AdvertItem
import app.teaser2.RecyclerItem
import io.reactivex.subjects.PublishSubject
class EmptyTeaserViewHolder(view: View) : TeaserViewHolder(view) {

    override fun bind(
        item: AdvertItem,
        position: Int,
        payloads: List<Any>,
        clicks: PublishSubject<RecyclerItem>
    ) {
    }
}
