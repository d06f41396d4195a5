/*
 * RecyclerView adapter for followed authors, tags and a bottom spacing row, chosen by each
 * TagItem's view type id. Author and tag holders have their event streams subscribed once, when
 * created, and every event is forwarded to the shared click subject; these subscriptions stay in
 * one composite until clear is called. submitItems replaces the whole list and the delete mode and
 * redraws everything, and each bind passes the current delete mode to its holder.
 */
package followed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.velrafen.FollowedEvent
import authors.FollowedAuthorViewHolder
import com.jaltevio.discover.LayoutIds
import discoverdata.TagItem
import io.reactivex.disposables.CompositeDisposable
import subjects.ClickSubject
import discover.tags.FollowedTagViewHolder
import views.inflate

class FollowedItemsAdapter(deleteMode: Boolean, private val clickEvents: ClickSubject<FollowedEvent>) : RecyclerView.Adapter<BaseViewHolder>() {
    val items = mutableListOf<TagItem>()
    private var deleteMode: Boolean = deleteMode
    private val disposables = CompositeDisposable()

    /**
     * Gets no click subscription and has an empty bind, so the spacing row ignores its item.
     */
    class SpacingViewHolder(viewItem: View) : BaseViewHolder(viewItem) {

        override fun bind(item: TagItem, deleteMode: Boolean) {

        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bind(items[position], deleteMode)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val type = items[position].viewType
        return type.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == TagItem.ViewType.Author.id) {
            FollowedAuthorViewHolder(parent.inflate(LayoutIds.followed_author_item)).apply {
                bindClicks(this)
            }
        } else if (viewType == TagItem.ViewType.Tag.id) {
            FollowedTagViewHolder(parent.inflate(LayoutIds.followed_tag_item)).apply {
                bindClicks(this)
            }
        } else if (viewType == TagItem.ViewType.Spacing.id) {
            SpacingViewHolder(parent.inflate(LayoutIds.followed_item_bottom_spacing_item))
        } else {
            // Any view type id other than the three known ones fails at once.
            throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    private fun bindClicks(holder: BaseViewHolder) {
        disposables.add(holder.events().subscribe { event -> clickEvents.onNext(event) })
    }

    fun clear() {
        // Disposes all holder subscriptions but leaves the composite usable, so holders created
        // afterwards still subscribe.
        disposables.clear()
    }

    fun submitItems(content: List<TagItem>, deleteMode: Boolean) {
        items.clear()
        items.addAll(content)
        this.deleteMode = deleteMode
        notifyDataSetChanged()
    }
}
