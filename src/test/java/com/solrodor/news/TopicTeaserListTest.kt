/*
 * Tests a main-screen tab's teaser list from a full app start: paging on scroll, pull-to-refresh
 * and the new-articles pill, and the taps on a teaser's parts. The companion's openMainScreen and
 * settle are shared by other test classes. The class subscribes to the AppEvents bus for TacoEvent
 * during each test, so pull() can tell an update it started from one already under way. The
 * getters articles, recycler and pill re-read the current list and views on each use, so
 * assertions always see live state.
 */
package com.solrodor.news

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.ads2.TopicTeaserListFragment
import app.teaser2.AdvertItem
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.shared.AppEvents
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.topic.main.fragment.TopicMainFragment
import android.database.sqlite.SQLiteDatabase
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import tacos.TacoEvent
import testing.Backend
import testing.idleUntil
import testing.signInFromLoginDialog
import java.util.concurrent.TimeUnit

/** J5: a main-screen tab's teaser list, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class TopicTeaserListTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()

        /**
         * The first tab's topic key; pull() and the refresh checks use it to follow that tab's
         * updates.
         */
        const val TOP_STORIES = "sections_topStories"

        /** The main screen after the app's setup, with its first tab's list loaded. */
        fun openMainScreen(app: MirrorApp): Pair<ActivityController<MainMirrorActivity>, TopicTeaserListFragment> {
            // A timed wait returns false instead of throwing on timeout, so assertTrue turns a
            // slow setup into a failure.
            assertTrue(app.setupRunner.setup().blockingAwait(20, TimeUnit.SECONDS))
            val controller = Robolectric.buildActivity(MainMirrorActivity::class.java).setup()
            val activity = controller.get()
            // Assigned inside the wait on every pass; only a ready list with items is kept, and
            // the last value seen is returned.
            var list: TopicTeaserListFragment? = null
            idleUntil {
                list = (activity.supportFragmentManager.findFragmentById(R.id.main_content) as? TopicMainFragment)
                    ?.currentTeaserList()?.takeIf { it.isReady && it.items.isNotEmpty() }
                // The lambda's result; a null list means the wait goes on.
                list != null
            }
            return controller to list!!
        }

        /** Lets the main looper and background work run for about a second. */
        fun settle() = repeat(15) { idleUntil { true }; Thread.sleep(50) }
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()
    private lateinit var activity: MainMirrorActivity
    private lateinit var list: TopicTeaserListFragment
    /**
     * Only ArticleItems are kept, so advert slots never change the article counts checked below.
     */
    private val articles get() = list.items.filterIsInstance<AdvertItem.ArticleItem>().map { it.article }
    private val recycler get() = list.requireView().findViewById<RecyclerView>(R.id.teaser_list_recycler)
    private val pill get() = activity.findViewById<View>(R.id.main_new_articles)

    /** The topics whose update started, as the update manager tells the lists (on the main thread). */
    private val updatesStarted = mutableListOf<String>()
    /**
     * Only events with isSubscribed set are recorded; the list is read on the test thread after
     * the pull.
     */
    @Subscribe fun on(event: TacoEvent) { if (event.isSubscribed) updatesStarted += event.topicKey }
    /**
     * Registering per test and unregistering after keeps the bus from holding this instance or
     * delivering to it between tests.
     */
    @Before fun listen() = AppEvents.bus.register(this)
    @After fun stopListening() = AppEvents.bus.unregister(this)

    /** A pull on the list, as the pull-to-refresh layout reports it. */
    private fun pull() {
        val swipe = list.requireView().findViewById<SwipeRefreshLayout>(R.id.teaser_list_swipe_refresh)
        // mListener is private, so reflection reaches it; calling onRefresh directly stands in for
        // a swipe gesture, which the test cannot perform.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // Emptied first, so only events caused by this pull count.
        updatesStarted.clear()
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The pull started the list's update, or found one under way (a fast one may already have ended here).
        assertTrue(TOP_STORIES in updatesStarted || app.topicRepository.isTopicUpdating(TOP_STORIES))
        // Waiting for the update to end, then settling, lets the list apply the refreshed data
        // before the caller checks it.
        idleUntil { !app.topicRepository.isTopicUpdating(TOP_STORIES) }
        settle()
    }

    @Test
    fun theListLoadsMoreOnScrollRefreshesOnPullAndShowsThePillOnlyForChanges() {
        openMainScreen(app).let { (a, l) -> activity = a.get(); list = l }
        // The first page holds 10 articles, and its top headline anchors the later checks.
        assertEquals(10, articles.size)
        assertEquals("Top stories: Town centre plans", articles[0].headline)

        // The large scroll reaches the bottom, which loads the next page of 10, to 20; the next
        // scroll adds only 4, so the list ends at 24.
        recycler.scrollBy(0, 100_000)
        idleUntil { articles.size == 20 }
        recycler.scrollBy(0, 100_000)
        idleUntil { articles.size == 24 }

        pull()
        // A pull with no changes keeps all 24 articles and leaves the pill hidden.
        assertEquals(24, articles.size)
        assertEquals(View.GONE, pill.visibility)

        // A teaser gone from the store comes back with the next refresh: the pill tells of it.
        val first = articles[0].articleId
        SQLiteDatabase.openDatabase(app.getDatabasePath("content.db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            // Removing the first article's link to the topic makes the stored list lack it until
            // the next refresh brings it back.
            it.delete("article_content_type", "article_id = ? AND article_subcategory = ?", arrayOf(first, TOP_STORIES))
        }
        // The posted event makes the list re-read the store, so the deleted article leaves the
        // top.
        AppEvents.bus.post(TacoEvent(TOP_STORIES, false))
        idleUntil { articles[0].articleId != first }
        // Hidden by hand so the pill can only become visible through the next pull.
        pill.visibility = View.GONE
        pull()
        // The refresh restored the article at the top, and that change is what shows the pill.
        assertEquals(first, articles[0].articleId)
        assertEquals(View.VISIBLE, pill.visibility)
    }

    @Test
    fun tapsOpenTheArticlePagerTheArticleAndTheTagTopicAndBookmarkAfterSignIn() {
        openMainScreen(app).let { (a, l) -> activity = a.get(); list = l }
        val shadow = shadowOf(activity)
        // nextStartedActivity also removes each intent, so this loop drains any started before,
        // leaving the queue empty for the taps.
        while (shadow.nextStartedActivity != null) Unit // the one-time tutorial
        fun card(position: Int): View {
            // Scrolling first makes the row bound; findViewHolderForAdapterPosition returns null
            // until then.
            recycler.scrollToPosition(position)
            idleUntil { recycler.findViewHolderForAdapterPosition(position) != null }
            return recycler.findViewHolderForAdapterPosition(position)!!.itemView
        }

        card(0).performClick()
        // peek only looks; the following nextStartedActivity removes the intent, so each tap's
        // check sees only its own launch.
        idleUntil { shadow.peekNextStartedActivity() != null }
        shadow.nextStartedActivity.let {
            assertEquals(ArticleDetailActivity::class.java.name, it.component!!.className)
        }

        // The comments button on the same card opens the single article screen instead of the
        // pager.
        card(0).findViewById<View>(R.id.teaser_comments).performClick()
        idleUntil { shadow.peekNextStartedActivity() != null }
        shadow.nextStartedActivity.let {
            assertEquals(SingleArticleActivity::class.java.name, it.component!!.className)
        }

        // The tag is stored as a topic of its own, then opened.
        card(0).findViewById<View>(R.id.teaser_tag).performClick()
        idleUntil { shadow.peekNextStartedActivity() != null }
        shadow.nextStartedActivity.let {
            assertEquals(TopicDetailActivity::class.java.name, it.component!!.className)
            // The topic key and the title travel as intent extras to the topic screen.
            assertEquals("_tag_500", it.getStringExtra("topic_key"))
            assertEquals("Council", it.getStringExtra("activity_title"))
        }
        // The tap also stored the tag's topic under its name.
        assertEquals("Council", app.topicRepository.getTaco("_tag_500")!!.name)

        // Signed out, a bookmark asks to sign in first.
        card(0).findViewById<View>(R.id.teaser_bookmark).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("LoginDialogFragment") != null }
        // The article must stay unbookmarked while the login dialog is up.
        assertTrue(!articles[0].isBookmarked)

        signInFromLoginDialog(activity)
        idleUntil { app.authService.isLoggedIn() }
        // A different card, index 1, is bookmarked after sign-in, so its result cannot come from
        // the earlier tap.
        card(1).findViewById<View>(R.id.teaser_bookmark).performClick()
        // findText gives a View or null, so the check is != null.
        idleUntil { articles[1].isBookmarked && findText(activity.window.decorView, "Added to bookmarks") != null }
    }

    /**
     * Depth-first; the first matching TextView is returned, or null if no view in the tree shows
     * the text.
     */
    private fun findText(v: View, text: String): View? = when {
        // Only an exact match of the whole text counts.
        v is TextView && v.text.toString() == text -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }
}
