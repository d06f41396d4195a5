package com.jaltevio.notifications

import android.content.Context
import com.urbanairship.UAirship

/**
 * The app's push wrapper: whether pushes are wanted and which topic tags ("tacos") the device is registered for,
 * handed to the push SDK, which keeps them.
 */
class AirshipWrapper(context: Context) : TacoNotifier {
    private val airship = UAirship.shared(context)

    fun setNotificationsEnabled(enabled: Boolean) = airship.setUserNotificationsEnabled(enabled)

    override fun replaceTacoIds(tacoIds: Set<String>) = airship.setTags(tacoIds)

    override fun enableTaco(tacoId: String) = airship.setTags(airship.tags + tacoId)

    override fun disableTaco(tacoId: String) = airship.setTags(airship.tags - tacoId)
}
