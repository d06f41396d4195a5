package com.jaltevio.notifications

import android.content.Context

/**
 * Stand-in for the push SDK (not served on Maven Central) behind the app's push wrapper: whether
 * pushes are wanted and which topic tags ("tacos") the device is registered for, kept in the
 * "push_registration" shared preferences, where the SDK keeps its registration.
 */
class AirshipWrapper(context: Context) : TacoNotifier {
    private val prefs = context.getSharedPreferences("push_registration", Context.MODE_PRIVATE)

    fun setNotificationsEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
    }

    override fun replaceTacoIds(tacoIds: Set<String>) {
        prefs.edit().putStringSet(KEY_TAGS, HashSet(tacoIds)).apply()
    }

    override fun enableTaco(tacoId: String) {
        replaceTacoIds(tags() + tacoId)
    }

    override fun disableTaco(tacoId: String) {
        replaceTacoIds(tags() - tacoId)
    }

    private fun tags(): Set<String> = prefs.getStringSet(KEY_TAGS, emptySet()).orEmpty()

    private companion object {
        const val KEY_ENABLED = "push_enabled"
        const val KEY_TAGS = "push_tags"
    }
}
