/*
 * Robolectric test that topic follows on the Discover tab and the notifications switch on the
 * account tab are written to the push_registration preferences as push_tags and push_enabled.
 * After sign-in, the main activity's first launch is expected to store three section tags.
 * Toggling What's on adds its tag and toggling Sport removes one. Two taps on the notifications
 * row flip push_enabled and the switch, then restore them.
 */
package com.solrodor.news.utils

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.sso.login.AuthService
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import org.junit.Assert.assertEquals
import locator.ServiceLocator
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.Backend
import testing.idleUntil
import testing.signIn

/** J38: what the reader follows and switches reaches the push service (its stand-in keeps the registration). */
@RunWith(RobolectricTestRunner::class)
class PushTopicSyncTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()
    /**
     * A getter, so the preferences are looked up from the current Application on every use.
     */
    private val push get() = app.getSharedPreferences("push_registration", 0)
    private fun tags(): Set<String>? = push.getStringSet("push_tags", null)

    /** The toggle of the Discover row that shows [name]. */
    private fun toggleOf(v: View, name: String): View? {
        // Searches depth first for the name TextView, then climbs its parents until one contains a
        // toggle, which is returned as that row's toggle.
        if (v is TextView && v.id == R.id.discover_topic_name && v.text == name) {
            var row = v.parent as View
            while (row.findViewById<View>(R.id.discover_topic_toggle) == null) row = row.parent as View
            return row.findViewById(R.id.discover_topic_toggle)
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) toggleOf(v.getChildAt(i), name)?.let { return it }
        return null
    }

    @Test
    fun firstLaunchDiscoverFollowsAndTheNotificationsSwitchReachThePushService() {
        // Sign-in comes before the main activity is built, so its first launch already sees a
        // signed-in reader.
        ServiceLocator().get(AuthService::class.java).signIn()
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        idleUntil { tags() == setOf("sections_topStories", "sections_news", "sections_sport") }

        main.findViewById<View>(R.id.navigation_discover).performClick()
        idleUntil { toggleOf(main.window.decorView, "What's on") != null }
        toggleOf(main.window.decorView, "What's on")!!.performClick()
        idleUntil { tags() == setOf("sections_topStories", "sections_news", "sections_sport", "sections_whatsOn") }
        // Waits 600 ms so the Sport toggle is taken as its own tap rather than merged with the one
        // before.
        Thread.sleep(600)
        toggleOf(main.window.decorView, "Sport")!!.performClick()
        idleUntil { tags() == setOf("sections_topStories", "sections_news", "sections_whatsOn") }

        main.findViewById<View>(R.id.navigation_account).performClick()
        idleUntil { main.findViewById<View>(R.id.btnNotifications)?.isShown == true }
        val switch = main.findViewById<CompoundButton>(R.id.switchNotifications)
        // The starting state is read rather than assumed; passing that state as getBoolean's
        // default means the wait ends only once the flipped value is actually stored.
        val enabled = switch.isChecked
        main.findViewById<View>(R.id.btnNotifications).performClick()
        idleUntil { push.getBoolean("push_enabled", enabled) == !enabled }
        assertEquals(!enabled, switch.isChecked)
        main.findViewById<View>(R.id.btnNotifications).performClick()
        // The second tap restores the original value, checked with the opposite default for the
        // same reason.
        idleUntil { push.getBoolean("push_enabled", !enabled) == enabled }
    }
}
