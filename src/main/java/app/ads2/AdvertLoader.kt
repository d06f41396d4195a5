/*
 * Fills the placeholder slots of a refresh result with adverts. Each advert list from a lazily
 * created controller is merged into the result on the io scheduler and emitted as a new result.
 * Lifecycle calls go to that controller once it exists and do nothing before that.
 */
package app.ads2

import app.teaser2.AdvertItem
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.LinkedList

class AdvertLoader(private val adLoaderFactory: AdvertLoaderFactory, private val ioScheduler: Scheduler) {

  private var controller: AdvertController? = null

  fun observeAdverts(result: TopicTeasersPresenter.RefreshResult): Observable<TopicTeasersPresenter.RefreshResult> =
    getAdvertController(result).getAdverts()
      .flatMapSingle { combineAdverts(result, it) }

  private fun combineAdverts(
    result: TopicTeasersPresenter.RefreshResult,
    adverts: List<AdvertItem>
  ) = Single.fromCallable {
      mergeTeaserItems(result, adverts)
    }
    .map {
      TopicTeasersPresenter.RefreshResult.withTeaserItems(result, it)
    }
    .subscribeOn(ioScheduler)

  private fun mergeTeaserItems(
    result: TopicTeasersPresenter.RefreshResult,
    adverts: List<AdvertItem>
  ): List<AdvertItem> {
    // A queue means each advert fills at most one placeholder, in order. Placeholders left when
    // the adverts run out stay as they are: 3 placeholders and 2 adverts leave the third
    // placeholder.
    val consumableAdverts = LinkedList(adverts)
    return result.teaserItems.map {
      when (it) {
        is AdvertItem.PlaceholderItem -> consumableAdverts.poll() ?: it
        else -> it
      }
    }
  }

  @Synchronized
  private fun getAdvertController(result: TopicTeasersPresenter.RefreshResult): AdvertController {
    // The controller is built from the first result seen, and later results reuse it.
    if (controller == null) {
      controller = adLoaderFactory.create(result)
    }

    return controller!!
  }

  fun destroy() {
    controller?.destroy()
  }

  fun resume() {
    controller?.resume()
  }

  fun pause() {
    controller?.pause()
  }

  interface AdvertLoaderFactory {
    fun create(result: TopicTeasersPresenter.RefreshResult): AdvertController
  }
}
