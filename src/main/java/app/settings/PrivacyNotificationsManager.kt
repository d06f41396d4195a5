/*
 * Keeps the notification setting in PrivacyPrefs and mirrors changes to the AirshipWrapper; reads
 * come only from the prefs.
 */
package app.settings

import com.jaltevio.notifications.AirshipWrapper
import logging.Logger
import myaccount.NotificationSettings
import privacy.PrivacyPrefs

public class PrivacyNotificationsManager(
    private val privacyPrefs: PrivacyPrefs,
    private val urbanAirship: AirshipWrapper
) : NotificationSettings {

    public override fun setNotificationsEnabled(enabled: Boolean) {
        Logger.debug("Notifications enabled=%s", enabled)
        // Prefs are written before the wrapper, so the stored value is already updated if the
        // wrapper call throws.
        privacyPrefs.setNotificationsEnabled(enabled)
        urbanAirship.setNotificationsEnabled(enabled)
    }

    public override fun areNotificationsEnabled(): Boolean {
        return privacyPrefs.areNotificationsEnabled()
    }
}
