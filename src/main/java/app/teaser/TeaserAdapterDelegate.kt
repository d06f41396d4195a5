package app.teaser

import android.view.ViewGroup
import app.teaser2.AdvertItem
import teaser.viewholders.TeaserViewHolder

/**
 * createTeaserViewHolder receives the ints that getViewType produced, as viewType.
 */
interface TeaserAdapterDelegate {

    fun getViewType(teaserItem: AdvertItem): Int

    fun getItemSpan(teaserItem: AdvertItem): Int

    fun createTeaserViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder
}
