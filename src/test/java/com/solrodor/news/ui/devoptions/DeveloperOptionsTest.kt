/*
 * Robolectric tests of the developer options screen, reached the way a reader would, from the
 * account tab. openFromAccountTab taps the version row seven times to reveal the developer options
 * row and builds the screen from the intent that row starts. add fills the add dialog and waits
 * for the screen's message. rows lays the history list out so its children exist, and listed reads
 * each row's shown texts joined by spaces. The tests cover adding, rejecting, opening, removing
 * and keeping test urls, plus storing a push channel id, opening the remote config and database
 * health screens, and finishing from the toolbar arrow.
 */
package com.solrodor.news.ui.devoptions

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.MirrorApp
import com.solrodor.news.ui.devoptions.dbhealth.DbHealthActivity
import com.solrodor.news.ui.linkdispatcher.LinkDispatcherActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class DeveloperOptionsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    /**
     * The cast to MirrorApp means these tests run with the app's own Application class rather than
     * a bare one.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    /**
     * Takes and removes the next intent started anywhere in the app, so successive calls return
     * successive intents.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /**
     * Collects the texts of shown TextViews depth first, in child order; a hidden view drops its
     * whole subtree, and buttons count because they are TextViews.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The reader's way in: the account tab, seven taps on the version, then the developer options row. */
    private fun openFromAccountTab(): DeveloperOptionsActivity {
        // A fresh main activity; after the account tab is clicked, the test must wait until
        // btnVersion exists and is shown before tapping it.
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        main.findViewById<View>(R.id.navigation_account).performClick()
        idleUntil { main.findViewById<View>(R.id.btnVersion)?.isShown == true }
        // Six taps must leave the developer options row hidden; the seventh tap, made after that
        // check, reveals it.
        repeat(6) { main.findViewById<View>(R.id.btnVersion).performClick() }
        idleUntil { true }
        assertFalse(main.findViewById<View>(R.id.btnDevOptions).isShown)
        main.findViewById<View>(R.id.btnVersion).performClick()
        idleUntil { main.findViewById<View>(R.id.btnDevOptions).isShown }
        // Drains every intent started so far, so the started() call below returns the one from the
        // developer options row.
        while (shadowOf(app).nextStartedActivity != null) continue
        main.findViewById<View>(R.id.btnDevOptions).performClick()
        val intent = started()
        assertEquals(DeveloperOptionsActivity::class.java.name, intent.component!!.className)
        // Robolectric does not launch the started intent, so the activity is built from it by
        // hand.
        return Robolectric.buildActivity(DeveloperOptionsActivity::class.java, intent).setup().get()
    }

    private fun DeveloperOptionsActivity.add(title: String, url: String, shown: String) {
        findViewById<View>(R.id.activity_developer_add_FloatingActionButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.title_search_EditText).setText(title)
        dialog.findViewById<EditText>(R.id.url_search_EditText).setText(url)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The message for this add is expected as the last shown text of the content layout, below
        // the list rows.
        idleUntil { texts(findViewById(R.id.activity_developer_content_CoordinatorLayout)).last() == shown }
    }

    /**
     * Measures and lays the list out at exactly 800 by 2000 on each call, so the RecyclerView
     * creates child views for its rows before they are read.
     */
    private fun DeveloperOptionsActivity.rows(): RecyclerView =
        findViewById<RecyclerView>(R.id.activity_developer_history_RecyclerView).also {
            val exactly = View.MeasureSpec.EXACTLY
            it.measure(View.MeasureSpec.makeMeasureSpec(800, exactly), View.MeasureSpec.makeMeasureSpec(2000, exactly))
            it.layout(0, 0, 800, 2000)
        }

    private fun DeveloperOptionsActivity.listed(): List<String> =
        rows().let { list -> (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") } }

    @Test
    fun testUrlsAreAddedListedOpenedAndRemovedInPairs() {
        val options = openFromAccountTab()
        val added = "Test URL added"
        val invalid = "Enter a valid URL or article id"
        // "100000" is accepted as an article id, while "not a url" and "" get the same rejection;
        // adding the same url twice is refused, but a repeated title with a new url is accepted.
        options.add("Article", "100000", added)
        options.add("Again", "100000", "This URL is already in the list")
        options.add("Page", "https://example.com/news/a", added)
        options.add("Bad", "not a url", invalid)
        options.add("Article", "https://example.com/news/b", added)
        options.add("Empty", "", invalid)
        assertEquals(listOf("Article 100000", "Page https://example.com/news/a", "Article https://example.com/news/b"), options.listed())

        // An article id row starts LinkDispatcherActivity with the id in the articleID extra,
        // while a url row starts an intent whose data is the url itself.
        options.rows().getChildAt(0).performClick()
        started().let {
            assertEquals(LinkDispatcherActivity::class.java.name, it.component!!.className)
            assertEquals("100000", it.getStringExtra("articleID"))
        }
        options.rows().getChildAt(1).performClick()
        assertEquals("https://example.com/news/a", started().dataString)

        // The third row shares its title with the first: removing it must keep each title with its own URL.
        options.rows().getChildAt(2).findViewById<View>(R.id.history_item_remove_Button).performClick()
        assertEquals(listOf("Article 100000", "Page https://example.com/news/a"), options.listed())

        // The list is kept for the next visit.
        val again = Robolectric.buildActivity(DeveloperOptionsActivity::class.java).setup().get()
        assertEquals(listOf("Article 100000", "Page https://example.com/news/a"), again.listed())
    }

    @Test
    fun theScreenLogsThePushChannelOpensItsToolsAndGoesBackByItsArrow() {
        val options = openFromAccountTab()
        // The push channel id is expected to appear in the push_registration preferences after the
        // screen opens, so the test waits for it rather than reading it at once.
        val push = app.getSharedPreferences("push_registration", 0)
        idleUntil { push.getString("push_channel_id", null) != null }

        options.findViewById<View>(R.id.activity_developer_remote_configs).performClick()
        val remote = Robolectric.buildActivity(RemoteConfigActivity::class.java, started()).setup().get()
        // The remote config screen must show exactly one text, containing at least one "key:
        // value" pair.
        assertTrue(texts(remote.findViewById(R.id.remote_config_values)).single().contains(": "))

        options.findViewById<View>(R.id.activity_developer_db_health).performClick()
        val health = Robolectric.buildActivity(DbHealthActivity::class.java, started()).setup().get()
        // The database health report must be a single text that comes to include "integrity_check:
        // ok".
        idleUntil { texts(health.findViewById(R.id.db_health_report)).single().contains("integrity_check: ok") }

        // The navigation arrow is taken as the first ImageButton among the toolbar's direct
        // children; clicking it must finish the activity.
        val toolbar = options.findViewById<Toolbar>(R.id.activity_developer_Toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue((options as Activity).isFinishing)
    }
}
