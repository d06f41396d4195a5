package app.teaser2

import ads.AdView
import com.jaltevio.model.ArticleUi
import teasers.TeaserUi

/**
 * A row of a teaser list: an article teaser, an advert (a slot waiting for one, a banner being
 * loaded or loaded, a native ad) or the spacing at the end of the list.
 */
sealed class AdvertItem {

    /** [layoutIndex] is the TeaserType ordinal the article is shown with. */
    data class ArticleItem(val article: ArticleUi, val showDate: Boolean, val layoutIndex: Int) : AdvertItem()

    /** A slot that the list's adverts fill in order. */
    object PlaceholderItem : AdvertItem()

    /** A banner advert in its slot. */
    sealed class MpuAdItem(val ad: AdView) : AdvertItem()

    /** A banner whose load has started; its view shows the ad once it arrives. */
    class PendingItem(ad: AdView) : MpuAdItem(ad)

    class LoadedItem(ad: AdView) : MpuAdItem(ad)

    data class NativeAdItem(val advert: TeaserUi) : AdvertItem()

    object SpacingItem : AdvertItem()
}
