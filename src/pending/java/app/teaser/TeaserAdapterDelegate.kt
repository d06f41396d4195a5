package app.teaser

import android.view.ViewGroup
import app.teaser2.AdvertItem
import teaser.viewholders.TeaserViewHolder

/**
 * createViewHolder receives the ints that getViewType produced, as viewType.
 */
interface TeaserAdapterDelegate {

    fun getViewType(teaserItem: AdvertItem): Int

    fun getItemSpan(teaserItem: AdvertItem): Int

    fun createViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder
}
