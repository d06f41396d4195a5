/*
 * Base contract for every teaser row: the adapter calls bind with the item, its position, any
 * DiffUtil payloads and the shared click subject.
 */
package teaser.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.teaser2.AdvertItem
import app.teaser2.RecyclerItem
import io.reactivex.subjects.PublishSubject
abstract class TeaserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(
        item: AdvertItem,
        position: Int,
        payloads: List<Any>,
        clicks: PublishSubject<RecyclerItem>
    )
}
