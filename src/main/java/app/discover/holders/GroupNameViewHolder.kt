/*
 * Writes a group item's title into its text view, looking the view up again on every bind.
 */
package app.discover.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.discover.DiscoverIds
import discoverdata.DiscoverItem

internal class GroupNameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: DiscoverItem.GroupItem) {
        itemView.findViewById<TextView>(DiscoverIds.discover_group_name).text =
            item.title
    }
}
