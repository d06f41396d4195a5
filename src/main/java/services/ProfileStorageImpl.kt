/*
 * Keeps the profile as one Gson JSON string under "user" in the "sso_profile" preferences. Whether
 * the user is logged in comes from LoginUtil's token instead, so a stored profile and a session
 * are tracked separately.
 */
package services

import android.content.Context
import app.sso.SsoResult
import com.google.gson.Gson
import com.loginradius.androidsdk.resource.LoginUtil
import errors.SsoError
import model.UserInfo
import service.ProfileStorage

/** The profile as JSON in the app's SharedPreferences; the session is the SDK's access token. */
class ProfileStorageImpl(private val context: Context) : ProfileStorage {
    private val preferences = context.getSharedPreferences("sso_profile", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * apply writes to disk in the background, but a later loadUser in this process already sees
     * the value.
     */
    override fun save(user: UserInfo) {
        preferences.edit().putString(KEY_USER, gson.toJson(user)).apply()
    }

    /** An error (code -1) when no profile is stored. */
    override fun loadUser(): SsoResult<UserInfo> =
        preferences.getString(KEY_USER, null)
            ?.let { SsoResult.success(gson.fromJson(it, UserInfo::class.java)) }
            ?: SsoResult.error(SsoError.Builder(-1).message("No stored user").build())

    override fun hasStoredUser(): Boolean = preferences.contains(KEY_USER)

    /**
     * Any non-empty token counts as logged in.
     */
    override fun isLoggedIn(): Boolean = LoginUtil(context).accessToken.isNotEmpty()

    /**
     * Removes only the profile, leaving the SDK's session untouched.
     */
    override fun clear() {
        preferences.edit().remove(KEY_USER).apply()
    }

    private companion object {
        const val KEY_USER = "user"
    }
}
