package authors

import android.view.View
import discoverdata.TagItem
import followed.BaseViewHolder

/** A followed author's row: the name, and in edit mode its selection checkbox. */
class FollowedAuthorViewHolder(view: View) : BaseViewHolder(view) {

    override fun bind(item: TagItem, selectionMode: Boolean) {
        this.selectionMode = selectionMode
        itemView.tag = item
        nameView.text = item.name
        setDeleteVisible(selectionMode)
        updateCheckbox(item.selected)
    }
}
