/*
 * Exercises TopicDetailActivity for a tag's topic: following it while signed out, and recovering
 * from an offline load with the retry button. openTagTopic prepares state as a tap on a teaser's
 * tag would: it runs the app setup, builds the tag URL, saves a default tag topic, then launches
 * the screen by the key from TopicStore.tagKey. It returns once the current article fragment
 * reports ready. findText walks the view tree and matches texts exactly, so messages such as
 * snackbars or the error view's label can be found without their ids.
 */
package com.solrodor.news

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.ads2.TopicTeaserListFragment
import app.topics.TopicStore
import com.jaltevio.model.Tag
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.sharedui.view.GeneralErrorView
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.trinitymirror.remote.util.UrlBuilder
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
import testing.signInFromLoginDialog
import java.util.concurrent.TimeUnit

/** J7: a topic's own screen, opened as a tag's topic. */
@RunWith(RobolectricTestRunner::class)
class TopicDetailTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    /** The tag's topic as a tap on a teaser's tag stores it, then its screen. */
    private fun openTagTopic(tag: Tag): Pair<TopicDetailActivity, TopicTeaserListFragment> {
        // The timed blockingAwait returns false instead of throwing when time runs out, so
        // assertTrue turns a slow setup into a test failure.
        assertTrue(app.setupRunner.setup().blockingAwait(20, TimeUnit.SECONDS))
        val url = UrlBuilder.buildTagUrl(UrlBuilder.getBaseUrl(), "android", "1", tag.id.toString())
        // The topic must be stored before the activity starts, because the intent carries only its
        // key and name.
        app.topicRepository.saveTopicAction(TopicStore.createDefaultTagTopic(tag, url, false)).blockingAwait()
        val intent = TopicDetailActivity.createIntent(app, TopicStore.tagKey(tag.id), tag.name)
        val activity = Robolectric.buildActivity(TopicDetailActivity::class.java, intent).setup().get()
        // ?.isReady == true is false while no article fragment exists yet, so the wait covers both
        // the fragment's creation and its loading.
        idleUntil { activity.getCurrentArticleFragment()?.isReady == true }
        return activity to activity.getCurrentArticleFragment()!!
    }

    @Test
    fun followingWhileSignedOutAsksToSignInAndThenFollows() {
        val (activity, list) = openTagTopic(Tag(500, "Council"))
        idleUntil { list.items.isNotEmpty() }

        // clickMenuItem delivers the follow item as a tap on the toolbar would.
        shadowOf(activity).clickMenuItem(R.id.action_add_remove_topic)
        signInFromLoginDialog(activity)
        idleUntil { findText(activity.window.decorView, "Topic added to your list") }
        // The key checked is the one tagKey is expected to give for id 500; the !! fails the test
        // if no topic has that key.
        assertTrue(app.topicRepository.getTaco("_tag_500")!!.isSelected)
        // Exactly one followed tag proves the follow was stored once, after sign-in, not repeated.
        assertEquals(1L, app.topicRepository.getFollowedTagCount().blockingGet())
        activity.onBackPressed()
        // The screen was launched on its own, so back is expected to finish it.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offlineTheListOffersARetryThatLoadsIt() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The real network info is kept so it can be put back before the retry.
        val online = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        val (_, list) = openTagTopic(Tag(501, "Transport"))
        val error = list.requireView().findViewById<GeneralErrorView>(R.id.teaser_list_error)
        // The message must appear inside the list's GeneralErrorView, not just anywhere on screen.
        idleUntil { findText(error, "You're offline") }

        connectivity.setActiveNetworkInfo(online)
        error.findViewById<View>(R.id.button_refresh).performClick()
        // Both conditions are needed: items loaded and the error view cleared by the same retry.
        idleUntil { list.items.isNotEmpty() && !error.hasError() }
    }

    /**
     * Depth-first and exact: only a TextView whose whole text matches counts, and views that are
     * neither text nor group give false.
     */
    private fun findText(v: View, text: String): Boolean = when (v) {
        is TextView -> v.text.toString() == text
        is ViewGroup -> (0 until v.childCount).any { findText(v.getChildAt(it), text) }
        else -> false
    }
}
