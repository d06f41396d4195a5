/*
 * Sends the app's clean-database action as an ordered broadcast once the main screen has loaded
 * articles. It then checks that the articles are gone and that the main screen is started again in
 * a new task. A final receiver reads the result code the app's receiver sets, and that result code
 * is how the test knows the broadcast was handled.
 */
package com.solrodor.news

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Backend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class AppLaunchReceiverTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    @Test
    fun cleanDatabaseBroadcastClearsTheArticlesAndRestartsTheMainScreen() {
        val app = ApplicationProvider.getApplicationContext<MirrorApp>()
        Robolectric.buildActivity(MainMirrorActivity::class.java).setup()
        // Waits for articles to be stored, so that an empty repository afterwards shows the clean
        // really ran.
        idleUntil { app.articleRepository.getArticleCount() > 0 }
        // Clears earlier starts, so the next started activity is the restart.
        shadowOf(app).clearNextStartedActivities()

        // The broadcast starts with result code 0. The final receiver copies the code that the
        // app's receiver leaves behind, and the wait expects 1.
        var result = 0
        val sent = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { result = resultCode }
        }
        // setPackage limits delivery to receivers in the app's own package.
        val clean = Intent("com.solrodor.news.CLEAN_DATABASE_ACTION").setPackage(app.packageName)
        app.sendOrderedBroadcast(clean, null, sent, null, 0, null, null)
        idleUntil { result == 1 }
        assertEquals(0, app.articleRepository.getArticleCount())

        val restart = shadowOf(app).nextStartedActivity
        assertEquals(MainMirrorActivity::class.java.name, restart.component!!.className)
        // The restart carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val tabs = Robolectric.buildActivity(MainMirrorActivity::class.java, restart).setup().get()
            .findViewById<TabLayout>(R.id.topic_main_tabs)
        // The restarted screen rebuilds its three topic tabs from scratch.
        idleUntil { tabs.tabCount == 3 }
    }
}
