package chrometabs

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Touches applied to a custom tab's intent before it is launched. */
object CustomTabsHelper {

    /** Tells the page which app opened it, as the referrer. */
    @JvmStatic
    fun prepareIntent(context: Context, intent: Intent) {
        intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + context.packageName))
    }
}
