/*
 * Drives the main screen under Robolectric and checks three behaviours end to end: tab rebuilds
 * after follow changes, offline first launch with retry, and sign-out when the session has ended.
 * Each test builds MainMirrorActivity through open() and then changes state through the app's
 * topic repository, the AppEvents bus, the UrlBuilder base URL or the auth service. The screen's
 * visible tab titles, views, dialogs or sign-in state are then expected to follow. The tabs()
 * helper reads titles straight from the TabLayout, so the checks compare what a reader would see
 * rather than repository contents.
 */
package com.solrodor.news

import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.shared.AppEvents
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.topic.main.fragment.TopicMainFragment
import com.solrodor.news.ui.topic.main.fragment.TopicsPagerViewModel
import com.trinitymirror.remote.util.UrlBuilder
import events.TacosListUpdatedEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.Backend
import testing.idleUntil
import testing.signIn

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    /**
     * A getter rather than a stored value, so each use fetches the application of the test that is
     * running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    /**
     * setup() drives create, start, post-create, resume and visible in that order, so the returned
     * activity already has its views laid out.
     */
    private fun open(): MainMirrorActivity = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()

    /**
     * The !! on getTabAt holds because every index is below tabCount; a TabLayout with no tabs
     * gives an empty list, which the offline test compares against.
     */
    private fun MainMirrorActivity.tabs(): List<String> =
        findViewById<TabLayout>(R.id.topic_main_tabs).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!!.text.toString() } }

    @Test
    fun followedTopicsAndConfigUpdatesRebuildTheTabsOnTheSamePage() {
        val main = open()
        // With the default config, three topics are followed, so three tabs are expected before
        // the pager is touched.
        idleUntil { main.tabs().size == 3 }
        val pager = main.findViewById<ViewPager>(R.id.topic_main_pager)
        // Selecting index 2 sets up the later checks, which test that rebuilding the tabs leaves
        // the pager at this index.
        pager.currentItem = 2
        // The page change reaches the view model off the main thread; wait for it as a reader's pause would.
        val topics = ViewModelProvider(main.supportFragmentManager.fragments.filterIsInstance<TopicMainFragment>().single())[TopicsPagerViewModel::class.java]
        // blockingFirst takes the state stream's current value on this thread; the loop repeats
        // until the view model reports position 2.
        idleUntil { topics.getState().blockingFirst().position == 2 }

        // The follow change is awaited in the repository before the event is posted, so the
        // rebuild triggered by the event already sees What's on as followed.
        app.topicRepository.updateTopicFollowCompletable("sections_whatsOn", true).blockingAwait()
        AppEvents.bus.post(SelectedTopicsUpdatedEvent.createFromDiscover())
        idleUntil { main.tabs() == listOf("Top stories", "News", "Sport", "What's on") }
        // What's on is appended after Sport, so the pager stays at index 2.
        assertEquals(2, pager.currentItem)

        // Dropping News moves Sport to index 1 and What's on to index 2; the assertion checks only
        // that the index number stays 2 after the TacosListUpdatedEvent rebuild.
        app.topicRepository.updateTopicFollowCompletable("sections_news", false).blockingAwait()
        AppEvents.bus.post(TacosListUpdatedEvent())
        idleUntil { main.tabs() == listOf("Top stories", "Sport", "What's on") }
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun offlineFirstLaunchOffersRetryWhichLoadsTheTopicsAndSyncsThemForPush() {
        // Setup runs against the working backend first; only after that is the base URL
        // redirected, so only the screen's own topic load meets the failing address.
        app.setupRunner.setup().blockingAwait()
        // The working URL is kept so it can be restored before the retry.
        val base = UrlBuilder.getBaseUrl()
        UrlBuilder.setBaseUrl("http://127.0.0.1:9/")
        val main = open()
        val error = main.findViewById<View>(R.id.topic_main_error)
        idleUntil { error.isShown }
        // While the error view shows, the TabLayout is expected to have no tabs at all.
        assertEquals(emptyList<String>(), main.tabs())

        // The URL must be restored before the click, or the retry would hit the same unreachable
        // address.
        UrlBuilder.setBaseUrl(base)
        main.findViewById<View>(R.id.topic_main_retry).performClick()
        idleUntil { main.tabs().size == 3 }
        assertFalse(error.isShown)
        val push = app.getSharedPreferences("push_registration", 0)
        // The push tags are compared as a set, so only membership counts, not order; the three
        // keys are those of the three default tabs.
        idleUntil { push.getStringSet("push_tags", null) == setOf("sections_topStories", "sections_news", "sections_sport") }
    }

    @Test
    fun aSessionEndedElsewhereSignsTheReaderOutWithANoticeWhenTheMainScreenOpens() {
        app.authService.signIn()

        // validate() runs while the token is still good, so the signed-in state asserted next is
        // the starting point.
        app.authService.validate().blockingAwait()
        assertTrue(app.authService.isLoggedIn())

        // The stored token is replaced before the screen opens, so the check the screen makes on
        // start sees this value instead of the valid one.
        app.authService.saveAccessToken("ended")
        val main = open()
        idleUntil { main.supportFragmentManager.findFragmentByTag("SsoNoticeCentreDialogFragment") != null }
        assertFalse(app.authService.isLoggedIn())
        // The !! asserts that the user-info subject holds a value; the value must be an empty
        // Optional once the reader is signed out.
        assertFalse(app.authService.getUserInfoSubject().value!!.isPresent)
    }
}
