/*
 * Shows a single-choice dialog of three theme options and reports the picked one to a listener.
 * Each option's position equals the ThemePref value, so the tapped index goes straight through
 * ThemeHelper.fromValue. The companion reads the stored choice to preselect it, and on selection
 * saves, applies and tracks the new theme in that order.
 */
package theme

import android.content.Context
import android.os.Build
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltevio.renfrewshirelive.R
import analytics.AnalyticsModule

interface ThemePickerDialog {

    interface ThemeListener {
        fun onThemeSelected(themePref: ThemePref)
    }

     class ThemePickerDialogImpl : ThemePickerDialog {

        private fun getThemeOptions(context: Context): Array<String> {
        /*  Light
            Dark
            System Default (API29+  for Q)
            Set by Battery (below API29)   */
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Either third label maps to SystemDefault at position 2, matching how
                // ThemeHelper.applyTheme picks the mode on each API level.
                lightDarkSystemOptions(context)
            }
            else lightDarkBatteryOptions(context)

        }

        private fun lightDarkSystemOptions(context: Context): Array<String>{
            return arrayOf(
                context.resources.getString(R.string.theme_picker_light),
                context.resources.getString(R.string.theme_picker_dark),
                context.resources.getString(R.string.theme_picker_system_default)
            )
        }

        private fun lightDarkBatteryOptions(context: Context): Array<String>{
            return arrayOf(
                context.resources.getString(R.string.theme_picker_light),
                context.resources.getString(R.string.theme_picker_dark),
                context.resources.getString(R.string.theme_picker_set_by_battery)
            )
        }

        /**
         * The current choice's value is the preselected position; any tap, even on the current
         * item, fires the listener, while cancel just closes with no callback.
         */
        fun show(context: Context,currentThemeMode: ThemePref, listener: ThemeListener
        ) {
            val titleResID = R.string.theme_picker_title
            MaterialAlertDialogBuilder(context)
                .setTitle(titleResID)
                .setNegativeButton(R.string.theme_picker_cancel_btn, null)
                .setSingleChoiceItems(
                    getThemeOptions(context), currentThemeMode.value
                ) { dialog, which ->
                    val selectedThemePref = ThemeHelper.fromValue(which)
                    // The listener runs before the dismiss, with the dialog still showing.
                    listener.onThemeSelected(selectedThemePref)
                    dialog.dismiss()
                }
                .show()
        }
    }

    companion object ThemeTracker {
        /**
         * Sends exactly one analytics event per choice; the when covers all three ThemePref cases.
         */
        private fun sendThemeEvent(analyticsModule: AnalyticsModule, selectedThemePref: ThemePref) {
            val themeEvents = analyticsModule.themeEvents()
            when (selectedThemePref) {
                ThemePref.Light -> {
                    themeEvents.lightTheme()
                }
                ThemePref.Dark -> {
                    themeEvents.darkTheme()
                }
                ThemePref.SystemDefault -> {
                    themeEvents.systemTheme()
                }
            }
        }
        /**
         * Uses a new ThemeStorage on each call, so the preselected item is whatever is stored at
         * that moment.
         */
        fun showThemePicker(context: Context, analyticsModule: AnalyticsModule) {
            val themeStorage = ThemeStorage(context)
            val currentThemeMode = themeStorage.getThemePref()
            val themeListener = object : ThemeListener {
                override fun onThemeSelected(themeMode: ThemePref) {
                    // Saved before applyTheme, which can recreate running activities, so the
                    // stored value already matches when they restart.
                    themeStorage.setThemePref(themeMode)
                    ThemeHelper.applyTheme(themeMode)
                    sendThemeEvent(analyticsModule, themeMode)
                }
            }
            ThemePickerDialogImpl().show(context, currentThemeMode, themeListener)
        }
    }

}
