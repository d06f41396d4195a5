/*
 * Tests the followed-content list screen for tags and authors. open launches the screen with an
 * intent built by its own createIntent for a given type, and names reads the item names visible in
 * the list. Data is added straight through the topic repository. For authors, a
 * SelectedTopicsUpdatedEvent is then posted on the app bus so that the open screen shows the new
 * item. Deleting happens in edit mode: select a row, press delete, then restore it through the
 * snackbar's undo.
 */
package com.solrodor.news

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.integration.discover.FollowedContentActivity
import discoverdata.TagItem
import app.topics.TopicStore
import com.jaltevio.shared.AppEvents
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class FollowedListsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    private fun open(type: TagItem.Type) =
        Robolectric.buildActivity(FollowedContentActivity::class.java, FollowedContentActivity.createIntent(app, type)).setup().get()

    /**
     * Only laid-out children are read, and rows without a name view are skipped.
     */
    private fun RecyclerView.names(): List<String> =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.followed_item_name)?.text?.toString() }

    @Test
    fun followedTagsAreListedAndDeletedInEditModeWithUndo() {
        app.followTag(500, "Council")
        app.followTag(503, "Schools")
        val screen = open(TagItem.Type.FollowedTag)
        val list = screen.findViewById<RecyclerView>(R.id.velrafen_recyclerView)
        // The names are compared as sets because their order is not asserted.
        idleUntil { list.names().toSet() == setOf("Council", "Schools") }
        val delete = screen.findViewById<View>(R.id.velrafen_delete_button)
        // The delete button stays hidden outside edit mode.
        assertFalse(delete.isShown)

        // The edit menu item turns on edit mode, which shows delete.
        shadowOf(screen).clickMenuItem(R.id.action_edit)
        idleUntil { delete.isShown }
        // The Council row is selected by its index among the visible rows.
        list.getChildAt(list.names().indexOf("Council")).performClick()
        // The main looper is idled so the selection settles before delete is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        delete.performClick()
        // The undo action is taken as soon as it shows: the snackbar may be gone once the list has settled.
        var undo: View? = null
        // The undo button is kept the first time it shows, as the snackbar may disappear before
        // the list settles.
        idleUntil { undo = undo ?: list.snackbarAction(); undo != null && list.names() == listOf("Schools") }
        // The repository has dropped the deleted tag as well.
        assertEquals(listOf("Schools"), app.topicRepository.getFollowedTags().map { it.name })

        undo!!.performClick()
        idleUntil { list.names().toSet() == setOf("Council", "Schools") }
        // Undo restores the tag in the repository, not only in the list.
        assertEquals(2, app.topicRepository.getFollowedTags().size)
    }

    @Test
    fun withNothingFollowedTheEmptyStateShowsUntilAnAuthorIsFollowedElsewhereWhichThenOpensAsATopic() {
        val screen = open(TagItem.Type.FollowedTopic)
        val empty = screen.findViewById<TextView>(R.id.followed_empty_title)
        idleUntil { empty.isShown }
        // The authors empty text is expected for the followed topic type.
        assertEquals(app.getString(R.string.discover_followed_authors_empty), empty.text.toString())
        assertTrue(screen.findViewById<View>(R.id.followed_empty_animation).isShown)
        // The edit action stays hidden while nothing is followed.
        assertFalse(shadowOf(screen).optionsMenu.findItem(R.id.action_edit).isVisible)

        val author = TopicStore.createAuthorTopic("700", "Alex Reid", "http://127.0.0.1:8765/authors/700", true)
        app.topicRepository.saveTopicAction(author).blockingAwait()
        // The event is posted as the author dialog would post it, so the open screen picks up the
        // saved author.
        AppEvents.bus.post(SelectedTopicsUpdatedEvent.createFromAuthorDialog())
        val list = screen.findViewById<RecyclerView>(R.id.velrafen_recyclerView)
        idleUntil { list.names() == listOf("Alex Reid") }
        assertFalse(empty.isShown)
        // Once an item is listed, the empty state goes and the edit action becomes visible.
        assertTrue(shadowOf(screen).optionsMenu.findItem(R.id.action_edit).isVisible)

        shadowOf(app).clearNextStartedActivities()
        list.getChildAt(0).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val topic = shadowOf(app).nextStartedActivity
        // Tapping the author opens the topic detail screen.
        assertEquals(TopicDetailActivity::class.java.name, topic.component!!.className)
    }
}
