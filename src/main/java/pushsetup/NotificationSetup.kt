package pushsetup

import android.content.Context
import com.jaltevio.renfrewshirelive.R

/** The push module's settings: the channel article notifications are posted on. */
class NotificationSetup private constructor(val context: Context, val channelId: String, val channelName: String) {
    companion object {
        const val CHANNEL_ID = "articles"

        @JvmStatic
        fun create(context: Context): NotificationSetup =
            NotificationSetup(context.applicationContext, CHANNEL_ID, context.getString(R.string.notification_channel_articles))
    }
}
