/*
 * Binds a TagItem into a tag row, storing the item on the view's tag and showing its active and
 * selected state.
 */
package discover.tags

import android.view.View
import discoverdata.TagItem
import hb.BaseViewHolder

class FollowedTagViewHolder(viewItem: View) : BaseViewHolder(viewItem) {

    override fun bind(item: TagItem, tagActive: Boolean) {
        setActive(tagActive)
        itemView.tag = item

        titleView().text = item.name

        setHighlighted(item.selected)
    }
}
