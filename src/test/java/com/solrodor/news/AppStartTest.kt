package com.solrodor.news

import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.Backend
import testing.idleUntil
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    @Test
    fun setupChainCompletesAndTheLauncherShowsOneTabPerConfiguredTopic() {
        val app = ApplicationProvider.getApplicationContext<MirrorApp>()
        assertTrue(app.setupRunner.setup().blockingAwait(20, TimeUnit.SECONDS))

        val activity = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(com.jaltevio.renfrewshirelive.R.id.topic_main_tabs)
        idleUntil { tabs.tabCount == 3 }
        assertEquals(listOf("Top stories", "News", "Sport"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }
}
