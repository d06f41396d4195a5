/*
 * Tests the theme picker opened from the account tab's dark-mode button: choosing a theme, its
 * storage, its tracking, and pre-checking it when opened again. openPicker waits for the account
 * fragment's view, clears Robolectric's dialog record, clicks the button and returns the dialog
 * that appears. The Before and After hooks reset AppCompat's static state, its delegate registry
 * and default night mode, which would otherwise carry from one test to the next in the same JVM.
 * ThemePref values serve both as stored preferences and as list positions in the dialog.
 */
package com.solrodor.news

import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import testing.Backend
import testing.idleUntil
import theme.ThemeStorage
import theme.ThemePref

@RunWith(RobolectricTestRunner::class)
class ThemePickerTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    /** Activities of earlier tests in this JVM stay registered with AppCompat, which would recreate them too. */
    @Before fun forgetEarlierActivities() =
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()

    /**
     * The default night mode is static, so without this reset a Dark choice would carry into later
     * tests.
     */
    @After fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    private fun MainMirrorActivity.openPicker(): AlertDialog {
        // The account fragment, tagged main_ACCOUNT, has no button to click until its view exists.
        idleUntil { supportFragmentManager.findFragmentByTag("main_ACCOUNT")?.view != null }
        // With the record cleared, getLatestDialog can only return a dialog shown after this
        // point, never one from an earlier opening.
        ShadowDialog.reset()
        supportFragmentManager.findFragmentByTag("main_ACCOUNT")!!.requireView().findViewById<android.view.View>(R.id.btnDarkMode).performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * performItemClick takes the row view, its position and its id; getChildAt counts visible
     * rows, so it matches the position only while the first row is on screen.
     */
    private fun ListView.pick(position: Int) = performItemClick(getChildAt(position), position, getItemIdAtPosition(position))

    @Test
    fun aPickedThemeIsAppliedStoredAndPreCheckedNextTime() {
        val main = openMain(R.id.navigation_account)
        val picker = main.openPicker()
        // On a first run, the SystemDefault entry is expected to be checked, its value doubling as
        // its row position.
        assertEquals(ThemePref.SystemDefault.value, picker.listView.checkedItemPosition)
        picker.listView.pick(ThemePref.Dark.value)
        idleUntil { !picker.isShowing }
        // The pick applies at once: the default night mode turns to MODE_NIGHT_YES, not at the
        // next start.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(ThemePref.Dark, ThemeStorage(app).getThemePref())
        // Only the latest tracked event is checked, so events tracked earlier in the flow do not
        // matter.
        assertEquals("theme_dark", app.tracked().last())

        // A new main screen reads the stored preference, so the Dark row must come up checked.
        val again = openMain(R.id.navigation_account).openPicker()
        assertEquals(ThemePref.Dark.value, again.listView.checkedItemPosition)
        // The negative button closes the dialog without a pick, so both the stored preference and
        // the night mode must stay Dark.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals(ThemePref.Dark, ThemeStorage(app).getThemePref())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
