// Stand-in for the in-read video ad SDK (tv.teads.sdk.android), which is not served: the callbacks
// of an in-read ad view.
package tv.teads.sdk.android;

public interface TeadsListener {
    void onFailToReceiveAd(AdFailedReason reason);

    void onAdLoaded(float aspectRatio);

    void onError(String error);

    void onAdClicked();

    void onAdImpression();
}
