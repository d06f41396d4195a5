/*
 * Tests the topic store under the repository: merging a new config into stored topics, and schema
 * upgrades. The first test opens the main screen, then changes follows, adds a followed tag topic
 * and a topic from an unknown category. It also rewrites Top stories in SQL to look as an older
 * config stored it. A retry fetches the config again, and the tabs, followed tags and raw stored
 * flags are then checked, with ExplicitOrdering sorting queried topics. The second test builds an
 * old-shaped table in memory and upgrades it from two starting versions.
 */
package com.solrodor.news

import android.database.sqlite.SQLiteDatabase
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.topics.TopicStore
import com.solrodor.library.AppBootstrap
import com.google.android.material.tabs.TabLayout
import com.jaltevio.model.Tag
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.TopicTeaserListTest.Companion.openMainScreen
import database.TopicBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Backend
import testing.idleUntil
import topics.ordering.ExplicitOrdering

/** J8: the topic store under the topic repository. */
@RunWith(RobolectricTestRunner::class)
class TopicStoreTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    @Test
    fun anotherConfigKeepsTheReadersChoicesAndTagTopicsAndDropsGroupsItNoLongerHas() {
        // first is the ActivityController; get() gives the activity whose tabs are read.
        val activity = openMainScreen(app).first.get()
        val tabs = activity.findViewById<TabLayout>(R.id.topic_main_tabs)
        // A local function, so every call reads the tabs anew while the wait repeats.
        fun tabNames() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        val repository = app.topicRepository
        repository.updateTopicFollowCompletable("sections_whatsOn", true).blockingAwait()
        // The reader's own choices, which the refetched config must not undo: What's on followed,
        // News unfollowed.
        repository.updateTopicFollowCompletable("sections_news", false).blockingAwait()
        repository.saveTopicAction(TopicStore.createDefaultTagTopic(Tag(500, "Council"), "", true)).blockingAwait()
        // Category old is not expected in the refetched config, so this topic should be dropped by
        // the merge.
        repository.saveTopicAction(TopicBuilder().key("old_gone").name("Gone").category("old").restUrl("")
            .userSelection(true).selectable(true).build()).blockingAwait()
        // As an earlier config stored it: Top stories optional and not followed by default. This config makes it mandatory.
        SQLiteDatabase.openDatabase(app.getDatabasePath("content.db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            // The write goes straight to the database file, past the repository, and use closes
            // the connection once done.
            it.execSQL("UPDATE topics SET selectable = 1, default_selection = 0 WHERE key = ?", arrayOf("sections_topStories"))
        }
        // The store is taken from the app's component to read raw flags that the repository's
        // checks do not show.
        val store = (app.generatedComponent() as AppBootstrap.AppComponent).topicStore()

        // The topics pager fetches the config again on retry.
        activity.findViewById<View>(R.id.topic_main_retry).performClick()
        // Top stories stays first, News stays out, What's on is kept and the tag topic Council is
        // appended.
        idleUntil { tabNames() == listOf("Top stories", "Sport", "What's on", "Council") }
        // Only the tag topic counts as a followed tag; section topics do not.
        assertEquals(listOf("_tag_500"), repository.getFollowedTags().map { it.key })
        assertEquals(1L, repository.getFollowedTagCount().blockingGet())
        // The topic from the dropped category is gone, so getTaco gives null.
        assertNull(repository.getTaco("old_gone"))
        // The refetched config overrides the older flags: Top stories is no longer selectable and
        // is selected by default.
        store.queryTopic("sections_topStories").let { assertEquals(false to true, it.selectable to it.defaultSelection) }
        // The reader's follow survives as userSelection true even though What's on is not a
        // default.
        assertEquals(true to false, store.queryTopic("sections_whatsOn").let { it.userSelection to it.defaultSelection })

        // Ranks come from the map: sport at 0 before topStories at 1, the reverse of the input
        // order, so the sort is proven to reorder.
        val ordering = ExplicitOrdering(mapOf("sections_sport" to 0, "sections_topStories" to 1))
        val sorted = listOf("sections_topStories", "sections_sport").map(store::queryTopic).sortedWith(ordering)
        assertEquals(listOf("sections_sport", "sections_topStories"), sorted.map { it.key })
    }

    @Test
    fun upgradesKeepTheTopicsFromVersion28AndRebuildTheTableBefore() {
        // create(null) opens an in-memory database, so the upgrade runs on a scratch table, not
        // the app's file.
        val db = SQLiteDatabase.create(null)
        TopicStore.createTopicsTable(db)
        db.execSQL("ALTER TABLE topics ADD COLUMN ad_placement_first_position INTEGER")
        db.execSQL("ALTER TABLE topics ADD COLUMN ad_placement_interval INTEGER")
        // Only the later ad_placement_interval column gets a value, 5; the row's name is what must
        // survive the upgrade.
        db.execSQL("INSERT INTO topics (key, category, name, ad_placement_interval) VALUES ('sections_news', 'sections', 'News', 5)")

        // An upgrade from 30 keeps the rows and is expected to leave exactly 15 columns.
        TopicStore.onUpgrade(db, 30, 34)
        db.rawQuery("SELECT * FROM topics", null).use {
            assertEquals(15, it.columnCount)
            it.moveToFirst()
            assertEquals("News", it.getString(it.getColumnIndexOrThrow("name")))
        }
        // An upgrade from 27, before 28, rebuilds the table, so the row count drops to zero.
        TopicStore.onUpgrade(db, 27, 34)
        assertEquals(0L, android.database.DatabaseUtils.queryNumEntries(db, "topics"))
    }
}
