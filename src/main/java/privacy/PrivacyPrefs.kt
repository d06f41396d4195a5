package privacy

import android.content.Context

/** The user's privacy choices kept on the device. */
interface PrivacyPrefs {
    fun setNotificationsEnabled(enabled: Boolean)
    fun areNotificationsEnabled(): Boolean

    /** Kept in the "privacy_prefs" shared preferences; notifications are on until turned off. */
    class Implementation(context: Context) : PrivacyPrefs {
        private val prefs = context.getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE)

        override fun setNotificationsEnabled(enabled: Boolean) {
            prefs.edit().putBoolean(KEY_NOTIFICATIONS, enabled).apply()
        }

        override fun areNotificationsEnabled(): Boolean = prefs.getBoolean(KEY_NOTIFICATIONS, true)

        private companion object {
            const val KEY_NOTIFICATIONS = "notifications_enabled"
        }
    }
}
