package ads

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

object AdContract {
    /** One kind of advert: how its view and request are built, and whether it is shown at all. */
    interface AdSource {
        fun createView(): AdManagerAdView
        fun createRequest(): AdManagerAdRequest
        fun isEnabled(): Boolean
    }
}
