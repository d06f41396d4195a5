/*
 * Shows how many authors and tags the user follows and turns taps on their two cards into discover
 * events. bind writes both counts as text, and authorsClicks and tagsClicks each build a stream
 * that maps an accepted tap to one fixed event. Each view is looked up on first use and then
 * reused on later binds, so a recycled holder does not search its layout again.
 */
package app.discover.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.jaltevio.discover.DiscoverIds
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import model.DiscoverEvent
import discoverdata.DiscoverItem

internal class FollowedItemsViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    private val authorsCard = lazy { itemView.findViewById<View>(DiscoverIds.discover_followed_authors_card) }
    private val authorsCounter = lazy { itemView.findViewById<TextView>(DiscoverIds.discover_followed_authors_counter) }
    private val tagsCard = lazy { itemView.findViewById<View>(DiscoverIds.discover_followed_tags_card) }
    private val tagsCounter = lazy { itemView.findViewById<TextView>(DiscoverIds.discover_followed_tags_counter) }


    fun bind(item: DiscoverItem.FollowedCounts) {
        authorsCounter.value.text = item.authorsCount.toString()
        tagsCounter.value.text = item.tagsCount.toString()
    }

    /**
     * throttleFirst keeps the first tap and drops any others in the next 500 ms, so taps at 0, 300
     * and 700 ms emit at 0 and 700.
     */
    fun authorsClicks(): Observable<DiscoverEvent> = authorsCard.value
        .clicks()
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .map { DiscoverEvent.OpenFollowedAuthors }

    fun tagsClicks(): Observable<DiscoverEvent> = tagsCard.value
        .clicks()
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .map { DiscoverEvent.OpenFollowedTags }
}
