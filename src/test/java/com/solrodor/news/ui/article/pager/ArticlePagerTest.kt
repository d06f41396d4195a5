/*
 * Tests ArticleDetailActivity, the article pager: opening from a teaser tap or a built intent,
 * keeping its page, locking its topic, and reacting to events. mainScreen awaits the app's startup
 * task and a main screen showing the top stories, which stores them for the pager. open builds the
 * pager from an intent at a chosen position, while the first test builds it from the intent the
 * main screen started. shown reads the current page's headline through the adapter, so every check
 * compares headlines rather than positions alone.
 */
package com.solrodor.news.ui.article.pager

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.shared.AppEvents
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.article.find
import com.solrodor.news.ui.article.tap
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import events.ArticleClickedEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testing.Backend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class ArticlePagerTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    /**
     * An extension on the controller, so it keeps working after recreate replaces the activity.
     */
    private fun ActivityController<ArticleDetailActivity>.pager() = get().findViewById<ViewPager>(R.id.article_detail_pager)

    /**
     * Gives null while the adapter is missing, not yet an ArticleDetailPageAdapter, or has no
     * article at the current item.
     */
    private fun ActivityController<ArticleDetailActivity>.shown(): String? {
        val pager = pager()
        return (pager.adapter as? ArticleDetailPageAdapter)?.getArticle(pager.currentItem)?.headline
    }

    /**
     * The last argument, Top stories, is given as the title, alongside the position and topic key.
     */
    private fun open(main: MainMirrorActivity, position: Int, topic: String): ActivityController<ArticleDetailActivity> {
        return Robolectric.buildActivity(ArticleDetailActivity::class.java,
            ArticleDetailActivity.createIntent(main, position, topic, "Top stories")).setup()
    }

    /** Opens the main screen and waits for the top stories, which stores them for the pager. */
    private fun mainScreen(): MainMirrorActivity {
        // Blocks until the startup task completes, so the main screen loads against a set-up app.
        app.startupTask.blockingAwait()
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        idleUntil { main.window.decorView.find("Top stories: Town centre plans") != null }
        return main
    }

    @Test
    fun aTeaserTapOpensThePagerAtThatArticleAndSwipingShowsTheNext() {
        val main = mainScreen()
        // The tap goes to the headline's nearest clickable ancestor, which starts the pager.
        main.window.decorView.tap("Top stories: Town centre plans")

        // The pager is built from the intent the main screen started, so it opens with the tap's
        // own extras.
        val pager = Robolectric.buildActivity(ArticleDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        idleUntil { pager.shown() != null }
        assertEquals("Top stories: Town centre plans", pager.shown())
        // The adapter holds 20 articles, the two pages the main screen stored.
        assertEquals(20, pager.pager().adapter!!.count)

        pager.pager().currentItem = 1
        // Setting currentItem updates the page at once, so the next headline can be read without
        // waiting.
        assertEquals("Top stories: New bus route", pager.shown())
    }

    @Test
    fun thePagerOpensAtItsPositionLocksItsTopicKeepsItsPageAndFollowsNextArticleTaps() {
        // Opens at position 2 of the top stories.
        val pager = open(mainScreen(), 2, "sections_topStories")
        idleUntil { pager.shown() != null }
        assertEquals("Top stories: Library reopens", pager.shown())
        // The topic is locked while the pager has it open.
        assertTrue(pager.get().topicLocker.isLocked("sections_topStories"))
        pager.pager().currentItem = 3
        // After recreate, the pager must come back at page 3, not at the position from its intent.
        pager.recreate()
        idleUntil { pager.shown() != null }
        assertEquals("Top stories: Park clean-up", pager.shown())

        // Each page change renews the toolbar subscription: one tap is still handled once.
        pager.pager().currentItem = 4
        pager.get().window.decorView.tap("Share")
        // generateSequence drains every started intent until null, so a duplicate share would be
        // counted.
        val started = generateSequence { shadowOf(pager.get()).nextStartedActivity }.toList()
        assertEquals(1, started.count { it.action == Intent.ACTION_CHOOSER })

        AppEvents.bus.post(ArticleClickedEvent("100005"))
        // The event is handled at once, moving the pager to index 5.
        assertEquals(5, pager.pager().currentItem)
        // Kept before destroy, since the activity's locker is checked after it is gone.
        val locker = pager.get().topicLocker
        // finish() first, so the destroy that follows is a finishing one, after which the topic
        // must be unlocked.
        pager.get().finish()
        pager.pause().stop().destroy()
        assertFalse(locker.isLocked("sections_topStories"))
    }
}
