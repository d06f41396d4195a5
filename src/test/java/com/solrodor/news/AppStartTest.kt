/*
 * Checks the first-run path of the app. The setup runner's chain must complete, after which the
 * launcher activity shows one tab per configured topic. The tutorial and the consent dialog must
 * appear on the first main-screen start and never again. The second test depends on state left by
 * its own first start: accepting consent there is what the later start is checked against.
 */
package com.solrodor.news

import android.app.AlertDialog
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.tutorial.ui.TutorialActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.Backend
import testing.idleUntil
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    @Test
    fun setupChainCompletesAndTheLauncherShowsOneTabPerConfiguredTopic() {
        // blockingAwait returns false if the chain has not completed within 20 seconds, and that
        // fails the assertion.
        assertTrue(app.setupRunner.setup().blockingAwait(20, TimeUnit.SECONDS))

        // The intent comes from the package manager, so this also checks that a launcher entry
        // exists; the `!!` fails if none is declared.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainMirrorActivity::class.java, launcher).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.topic_main_tabs)
        idleUntil { tabs.tabCount == 3 }
        // The tab titles are checked in order, for example tab 0 is "Top stories".
        assertEquals(listOf("Top stories", "News", "Sport"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun tutorialAndConsentAreAskedOnlyOnce() {
        Robolectric.buildActivity(MainMirrorActivity::class.java).setup()
        // The first start both launches the tutorial and shows the consent dialog.
        assertEquals(TutorialActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val consent = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(consent.isShowing)
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work queued by accepting consent before the dialog count
        // is taken.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = ShadowDialog.getShownDialogs().size

        // A second start launches nothing, and the number of dialogs ever shown stays the same.
        Robolectric.buildActivity(MainMirrorActivity::class.java).setup()
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
