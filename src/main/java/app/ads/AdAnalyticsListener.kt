/*
 * Callbacks reporting an ad's load, failure, error, impression and click events.
 */
package app.ads

interface AdAnalyticsListener {

    fun onAdImpression()

    fun onAdError(error: String)

    fun onAdClicked()

    fun onAdFailedToLoad(errorCode: Int)

    fun onAdLoaded()
}
