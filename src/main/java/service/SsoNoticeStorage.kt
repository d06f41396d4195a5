package service

import android.content.Context
import org.json.JSONArray

/** Why the user was signed out, kept until the notices are shown. */
interface SsoNoticeStorage {
    fun add(notice: String)
    fun hasNotices(): Boolean

    /** The stored notices; they are removed, so each is shown once. */
    fun getNotices(): List<String>

    class SsoNoticeStorageImpl(context: Context) : SsoNoticeStorage {
        private val preferences = context.getSharedPreferences("sso_notices", Context.MODE_PRIVATE)

        private fun stored(): JSONArray = JSONArray(preferences.getString(KEY_NOTICES, "[]"))

        override fun add(notice: String) {
            preferences.edit().putString(KEY_NOTICES, stored().put(notice).toString()).apply()
        }

        override fun hasNotices(): Boolean = stored().length() > 0

        override fun getNotices(): List<String> {
            val notices = stored().let { array -> List(array.length()) { array.getString(it) } }
            preferences.edit().remove(KEY_NOTICES).apply()
            return notices
        }

        private companion object {
            const val KEY_NOTICES = "notices"
        }
    }
}
