/*
 * Keeps the theme choice as an int in shared preferences.
 */
package theme

import android.content.Context
import android.content.SharedPreferences
import prefs.PreferencesHelper

class ThemeStorage(private val context: Context) {
    companion object {
          private const val THEME_PREF_KEY = "theme_pref"
    }
    /**
     * Lazy, so preferences are fetched on the first read or write, not at construction.
     */
    private val preferences: SharedPreferences by lazy { PreferencesHelper.getPreferences(context) }
    fun getThemePref(): ThemePref {
        // SystemDefault when nothing is stored; an unknown stored int also becomes SystemDefault
        // through fromValue.
        return ThemeHelper.fromValue(preferences.getInt(THEME_PREF_KEY, ThemePref.SystemDefault.value))
    }
    fun setThemePref(mode: ThemePref){
        // apply writes asynchronously, but later reads on this object already see the new value.
        preferences.edit().putInt(THEME_PREF_KEY, mode.value).apply()
    }
}
