package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one SharedPreferences file, shared by UserPrefManager and the theme storage. It is
 * also read before the application context exists (the theme, in attachBaseContext), from the
 * context given.
 */
object PreferencesHelper {
    private const val FILE_NAME = "user_prefs"

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        (context.applicationContext ?: context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
}
