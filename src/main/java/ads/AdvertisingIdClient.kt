package ads

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient as PlayAdvertisingIdClient

/** Reads the device's advertising id from Google Play services; throws where they are missing. */
class AdvertisingIdClient {
    fun getAdvertisingId(context: Context): String? = PlayAdvertisingIdClient.getAdvertisingIdInfo(context).id
}
