package hb

import android.view.View
import android.widget.TextView

/** A followed list row shown with a title, which edit mode makes selectable. */
abstract class BaseViewHolder(view: View) : followed.BaseViewHolder(view) {

    /** In edit mode a tap selects the row and its checkbox shows. */
    fun setActive(active: Boolean) {
        selectionMode = active
        setDeleteVisible(active)
    }

    fun titleView(): TextView = nameView

    /** The row's checkbox shows it selected. */
    fun setHighlighted(highlighted: Boolean) = updateCheckbox(highlighted)
}
