/*
 * Turns a ThemePref into an AppCompat default night mode and maps stored or picked ints back to a
 * ThemePref.
 */
package theme

import android.annotation.SuppressLint
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

object ThemeHelper {
    @JvmStatic
    @SuppressLint("WrongConstant")
    fun applyTheme(themePref: ThemePref) {
        when (themePref) {
            ThemePref.Light -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            ThemePref.Dark -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            ThemePref.SystemDefault -> {
                // API 29 and up follow the system's dark setting; older versions fall back to the
                // battery-saver-driven mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                } else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
            }
        }
    }

    /**
     * 0 gives Light, 1 gives Dark and every other int, such as 2, -1 or 7, gives SystemDefault, so
     * an unknown value never throws.
     */
    fun fromValue(value: Int): ThemePref {
        return when (value) {
            ThemePref.Light.value -> ThemePref.Light
            ThemePref.Dark.value -> ThemePref.Dark
            else -> ThemePref.SystemDefault
        }
    }
}
