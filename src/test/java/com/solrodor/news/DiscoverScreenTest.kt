/*
 * Exercises the discover tab of the main activity: the followed counters, the topic groups with
 * their follow toggles, and the screens that taps open. followTag stores a selected tag topic
 * straight through the topic repository, so the counters have data before the screen opens.
 * topicRow finds a topic's row by matching the name shown inside the group container. The
 * signed-in tests expect follows to be stored and activities to start, while the signed-out test
 * expects a login dialog and no stored change.
 */
package com.solrodor.news

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.topics.TopicStore
import com.jaltevio.model.Tag
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.integration.discover.FollowedContentActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import discoverdata.TagItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Backend
import testing.idleUntil
import testing.signIn

/** Follows the tag as a teaser's tag tap does (a selected tag topic). */
internal fun MirrorApp.followTag(id: Int, name: String) =
    topicRepository.saveTopicAction(TopicStore.createDefaultTagTopic(Tag(id, name), "http://127.0.0.1:8765/tags/$id", true)).blockingAwait()

@RunWith(RobolectricTestRunner::class)
class DiscoverScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    // This returns null until the discover tab's fragment has a view.
    private fun MainMirrorActivity.discover(): View? = supportFragmentManager.findFragmentByTag("main_DISCOVER")?.view

    private fun View.text(id: Int): String? = findViewById<TextView>(id)?.text?.toString()

    /** The row of the topic named [name] in the topic groups. */
    private fun View.topicRow(name: String): View? = findViewById<ViewGroup>(R.id.discovery_group_container)?.let { group ->
        (0 until group.childCount).map { group.getChildAt(it) }.firstOrNull { it.text(R.id.discover_topic_name) == name }
    }

    @Test
    fun followedCountsAndTopicGroupsShowAndFollowingATopicStoresIt() {
        app.authService.signIn()
        app.followTag(500, "Council")
        val main = openMain(R.id.navigation_discover)
        // The row for What's on appearing shows that the topic groups have loaded.
        idleUntil { main.discover()?.topicRow("What's on") != null }
        val discover = main.discover()!!
        // One tag was followed through followTag, and no authors.
        assertEquals("1", discover.text(R.id.discover_followed_tags_counter))
        assertEquals("0", discover.text(R.id.discover_followed_authors_counter))
        assertEquals("sections", discover.text(R.id.discovery_group_name))

        discover.topicRow("What's on")!!.findViewById<View>(R.id.discover_topic_toggle).performClick()
        // Tapping the toggle selects the stored sections_whatsOn topic.
        idleUntil { app.topicRepository.getTaco("sections_whatsOn")?.isSelected == true }
        // A snackbar then confirms the addition.
        idleUntil { main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == app.getString(R.string.snackbar_topic_added) }

        shadowOf(app).clearNextStartedActivities()
        discover.findViewById<View>(R.id.discover_followed_tags_card).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(FollowedContentActivity::class.java.name, next.component!!.className)
        // The followed tags card passes the tag type to the list screen as an int extra.
        assertEquals(TagItem.Type.FollowedTag.id, next.getIntExtra("extra_velrafen_type", -1))

        // Tapping the row itself, not its toggle, opens the topic detail screen.
        discover.topicRow("News")!!.performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(TopicDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun signedOutOpeningFollowedTagsOrFollowingATopicAsksToSignInAndChangesNothing() {
        val main = openMain(R.id.navigation_discover)
        idleUntil { main.discover()?.topicRow("What's on") != null }
        shadowOf(app).clearNextStartedActivities()
        main.discover()!!.findViewById<View>(R.id.discover_followed_tags_card).performClick()
        // While signed out, the card opens the login dialog instead of starting an activity.
        idleUntil { main.supportFragmentManager.findFragmentByTag("LoginDialogFragment") != null }
        assertNull(shadowOf(app).peekNextStartedActivity())

        main.discover()!!.topicRow("What's on")!!.findViewById<View>(R.id.discover_topic_toggle).performClick()
        // A fixed one-second idle gives any save time to run before checking that nothing changed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertFalse(app.topicRepository.getTaco("sections_whatsOn")!!.isSelected)
    }

    @Test
    fun aTopicToggleTappedRightAfterAnotherIsEnabledAgainAsWellAsThatOne() {
        app.authService.signIn()
        val main = openMain(R.id.navigation_discover)
        idleUntil { main.discover()?.topicRow("What's on") != null }
        val toggles = listOf("What's on", "News").map { main.discover()!!.topicRow(it)!!.findViewById<View>(R.id.discover_topic_toggle) }
        // Both toggles are tapped with no idling between them.
        toggles.forEach { it.performClick() }
        // The second toggle is disabled right after its tap.
        assertFalse(toggles[1].isEnabled)
        // Within three seconds both toggles must be enabled again, including the one tapped first.
        idleUntil(3000) { toggles.all { it.isEnabled } }
    }
}
