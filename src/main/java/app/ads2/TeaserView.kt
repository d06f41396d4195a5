/*
 * Declares what the teaser list screen offers: its layout manager, adapter delegate, current items
 * and first visible position, ways to replace, diff-update or change single items, and switches
 * between the list, loading error, no-network and unknown-error states. It also exposes a stream
 * of teaser events and scroll listener hooks. It extends the new-teasers notifier screen, so one
 * view serves both roles.
 */
package app.ads2

import analytics.AnalyticsModule
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.teaser.TeaserAdapterDelegate
import app.teaser2.AdvertItem
import app.teaser2.TeaserEvent
import com.jaltevio.model.Tag
import io.reactivex.Observable

/**
 * Contract for the teaser list screen; it is also the screen of the new-teasers notifier.
 */
interface TeaserView : NewTeasersNotifier.NewTeasersScreen {
    var teaserAdapterDelegate: TeaserAdapterDelegate
    val firstVisiblePosition: Int
    val layoutManager: LinearLayoutManager
    val isReady: Boolean
    val items: List<AdvertItem>
    fun setRecyclerItems(newData: List<AdvertItem>)
    fun applyDiff(diffResult: DiffUtil.DiffResult?)
    fun showRecyclerView()
    fun showNoNetworkView()
    fun showUnknownErrorView()
    fun showLoadingError()
    fun showSsoScreen(ssoAnalytics: AnalyticsModule.SsoAnalytics, event: TeaserEvent)
    fun showBookmarkMessage(isBookmarked: Boolean)
    fun wasUserVisibleFlag(): Boolean
    fun onLinkClicked(view: View, link: String)
    fun onTagClicked(view: View, tag: Tag)
    fun onItemAction(view: View, position: Int, topicKey: String, topicName: String)
    fun setRefreshing(refreshing: Boolean)
    fun updateItem(index: Int, payload: Any)
    fun scrollToTop()
    fun notifyItemChanged(position: Int, payload: Any)
    fun observeEvents(): Observable<TeaserEvent>
    fun addScrollListener(listener: RecyclerView.OnScrollListener?)
    fun removeScrollListener(listener: RecyclerView.OnScrollListener?)
}
