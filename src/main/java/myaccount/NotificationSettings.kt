package myaccount

/** Whether push notifications are on. */
interface NotificationSettings {
    fun setNotificationsEnabled(enabled: Boolean)
    fun areNotificationsEnabled(): Boolean
}
