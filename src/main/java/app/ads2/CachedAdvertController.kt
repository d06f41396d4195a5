/*
 * Loads advertsCount ads and caches the finished list for later getAdverts calls. Subscribing to
 * the ad stream first emits an empty list, then the loaded list, which doOnNext stores in the
 * cache before the filter runs. Once the cache holds ads, empty emissions are dropped. A failed
 * load is logged and replaced by a sentinel that is filtered out, so the list can be shorter than
 * advertsCount.
 */
package app.ads2

import ads2.AdLoadResult
import ads2.AdLoader
import app.teaser2.AdvertItem
import com.jaltevio.model.ArticleUi
import io.reactivex.Observable
import logging.Logger
import network.NetworkChecker

class CachedAdvertController(
  private val advertLoader: AdLoader,
  private val networkChecker: NetworkChecker,
  private val advertsCount: Int
) : AdvertController {

  private val adsObservable = createAdvertsObservable()
    .toObservable()
    .doOnNext { cachedAdverts = it }
    .startWith(emptyList<AdvertItem>())
    .filter(this::isEmissionNeeded)
  /**
   * Initialised after adsObservable, which reads it only from lambdas that run at subscription
   * time.
   */
  private var cachedAdverts: List<AdvertItem>? = null

  private fun createAdvertsObservable() = Observable.range(0, advertsCount)
    .flatMapSingle { loadAdvertItem() }
    .filter { it !== IGNORED_ITEM }
    .toList()

  private fun loadAdvertItem() = advertLoader.load()
    .map(this::toItem)
    .doOnError { Logger.error(it) }
    .onErrorReturn { IGNORED_ITEM }

  private fun toItem(it: AdLoadResult): AdvertItem {
    return when (it) {
      is AdLoadResult.AdLoadPending -> AdvertItem.PendingItem(it.ad)
      is AdLoadResult.AdLoadSuccess -> AdvertItem.LoadedItem(it.ad)
    }
  }

  /**
   * An empty list passes only while nothing non-empty is cached. With no cache, the initial empty
   * list goes through; a loaded empty list also passes, because the cache it just set is empty.
   */
  private fun isEmissionNeeded(list: List<AdvertItem>) =
    !(list.isEmpty() && cachedAdverts?.isNotEmpty() == true)

  /**
   * A cached list, even an empty one, is replayed without loading. Offline with no cache gives an
   * empty list and starts no load.
   */
  override fun getAdverts(): Observable<List<AdvertItem>> = cachedAdverts?.let { Observable.just(it) }
    ?: if (!networkChecker.isConnected()) Observable.just(emptyList()) else adsObservable

  override fun destroy() {
    cachedAdverts?.forEach { item ->
      when (item) {
        is AdvertItem.PendingItem -> item.ad.destroy()
        is AdvertItem.LoadedItem -> item.ad.destroy()
        else -> {}
      }
    }
  }

  override fun pause() {
    cachedAdverts?.forEach { if (it is AdvertItem.LoadedItem) it.ad.pause() }
  }

  override fun resume() {
    cachedAdverts?.forEach { if (it is AdvertItem.LoadedItem) it.ad.resume() }
  }

  companion object {
    private val IGNORED_ITEM = AdvertItem.ArticleItem(ArticleUi.EMPTY, false, -1)
  }

}
