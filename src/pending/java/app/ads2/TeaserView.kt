package app.ads2

import analytics.AnalyticsModule
import android.view.View
import app.teaser.TeaserAdapterDelegate
import app.teaser2.AdvertItem
import app.teaser2.TeaserEvent
import com.jaltevio.model.Tag
import io.reactivex.Observable
import tracking.ScreenTracker

/**
 * Contract for the teaser list screen; it also takes the comments screen and adapter listener
 * callbacks.
 */
interface TeaserView : CommentsView.CommentsScreen, TeaserAdapterDelegate.Listener {
    /**
     * Items may include advert placeholders as well as loaded or pending adverts.
     */
    fun setItems(items: List<AdvertItem>)
    fun setEnabled(enable: Boolean)
    fun showContent()
    fun onLinkClicked(view: View, link: String)
    fun onTagClicked(view: View, tag: Tag)
    fun onItemAction(view: View, position: Int, adKey: String, adUnitId: String)
    fun setRefreshing(refreshing: Boolean)
    fun showLoading2()
    fun hideLoading()
    fun bindItem(itemTracker: AnalyticsModule.Tracker, item: TeaserEvent)
    fun updateItem(position: Int, payload: Any?)
    fun scrollToTop()
    fun notifyItemChanged(position: Int, payload: Any?)
    fun refresh()
    fun isReady(): Boolean
    fun getItems(): List<AdvertItem>
    fun getTracker(): ScreenTracker
    fun observeEvents(): Observable<TeaserEvent>
    fun setItemDecoration(itemDecoration: androidx.recyclerview.widget.f_2.e_2)
}
