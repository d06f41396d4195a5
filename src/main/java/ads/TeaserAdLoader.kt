/*
 * Loads a teaser MPU ad and reports the outcome as an RxJava Single. Calling load() creates the
 * view; on subscription a listener is attached and the prebuilt request is sent. Success emits the
 * view wrapped as an AdView inside AdLoadResult.AdLoadSuccess. Failure emits an error carrying the
 * LoadAdError text.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import ads2.AdLoadResult
import ads2.AdLoader
import ads2.AdRequestFactory
import io.reactivex.Single
import io.reactivex.SingleEmitter
import logging.Logger
class TeaserAdLoader(
    private val context: Context,
    private val adUnitId: String,
    private val adRequest: AdManagerAdRequest
) : AdLoader {
    /**
     * Builds the teaser request once, so every load from this loader sends the same request
     * object.
     */
    companion object TeaserAdLoaderFactory {
        fun create(context: Context, adUnitId: String): TeaserAdLoader {
            val adRequest = AdRequestFactory.createTeaserRequest()
            return TeaserAdLoader(context, adUnitId, adRequest)
        }

        /**
         * Attaches the listener before calling loadAd, so a result cannot arrive with no listener
         * in place. It checks the emitter for disposal first because the subscriber may have gone
         * while the ad was loading.
         */
        private fun subscribeToAdLoad(
            adView: AdManagerAdView,
            loader: TeaserAdLoader,
            emitter: SingleEmitter<AdLoadResult>
        ) {
            Logger.debug("Loading advert in PublisherAdView...")

            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Exception("Ad failed to load with error: $adError"))
                    }
                }

                override fun onAdLoaded() {
                    Logger.debug("Loaded native ad")
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(AdLoadResult.AdLoadSuccess(AdView.AdManagerViewWrapper(adView)))
                    }
                }
            }

            adView.loadAd(loader.adRequest)
        }
    }

    override fun load(): Single<AdLoadResult> {
        // The view is created when load() is called, not per subscription. Subscribing twice
        // reuses this view, replaces its listener and loads it again.
        val adView = AdViewFactory.createTeaserMpu(context, adUnitId)
        return Single.create<AdLoadResult> { emitter ->
            subscribeToAdLoad(adView, this, emitter)
        }
    }
}
