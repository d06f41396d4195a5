/*
 * Drives the article repository against the test backend and checks what reaches the event bus and
 * the content database. Each test first runs the app's setup runner and then registers this
 * instance, so that its three subscriber methods collect article, error and processed-content
 * events into one list. fetch clears that list, asks the repository to mark an article read, and
 * idles until one error event or two success events have arrived. count opens the database file
 * itself in read-only mode, so row counts are checked without going through the repository.
 * Registration must follow setup, and tearDown undoes it.
 */
package com.solrodor.news

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import articlekey.ArticleKey
import com.jaltevio.shared.AppEvents
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import events.ArticleEvent
import events.ContentProcessedEvent
import events.ErrorEvent
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.Backend
import testing.idleUntil
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** J17/J18: an article fetched by id through the app's repository is stored with its body and read back. */
@RunWith(RobolectricTestRunner::class)
class ArticleFetchTest {
    companion object {
        /**
         * The backend starts once for the whole class, before any instance exists, so the hook
         * must be static.
         */
        @BeforeClass @JvmStatic fun backend() = Backend.start()
        const val TOPIC = "sections_news"
    }

    private val app = ApplicationProvider.getApplicationContext<MirrorApp>()
    /**
     * A copy-on-write list is used because events may be added from other threads while idleUntil
     * reads the list.
     */
    private val events = CopyOnWriteArrayList<Any>()

    @Subscribe fun on(event: ArticleEvent) { events += event }
    @Subscribe fun on(event: ErrorEvent) { events += event }
    @Subscribe fun on(event: ContentProcessedEvent) { events += event }

    @Before fun setUp() {
        // blockingAwait returns false if setup has not finished within 20 seconds, which fails the
        // test.
        assertTrue(app.setupRunner.setup().blockingAwait(20, TimeUnit.SECONDS))
        AppEvents.bus.register(this)
    }

    @After fun tearDown() = AppEvents.bus.unregister(this)

    private fun fetch(id: String) {
        // Clearing first means the wait counts only this fetch's events; for a failing id the wait
        // ends on the first ErrorEvent.
        events.clear()
        app.articleRepository.markArticleRead(id)
        // The body is saved in the background, so its event may come before or after the fetch's.
        idleUntil { events.any { it is ErrorEvent } || events.count { it is ArticleEvent || it is ContentProcessedEvent } == 2 }
    }

    /**
     * Each call opens and closes its own connection, and args fill the where clause's ?
     * placeholders.
     */
    private fun count(table: String, where: String, vararg args: String): Long =
        SQLiteDatabase.openDatabase(app.getDatabasePath("content.db").path, null, SQLiteDatabase.OPEN_READONLY)
            .use { DatabaseUtils.queryNumEntries(it, table, where, args) }

    @Test
    fun fetchStoresTheArticleAndItsBodyOnceAndTheRepositoryReadsThemBack() {
        fetch("100003")
        // single() fails on zero or several ArticleEvents, so it also checks that exactly one was
        // posted.
        val fetched = events.filterIsInstance<ArticleEvent>().single()
        assertEquals("100003", fetched.articleId)
        assertEquals("Top stories: Park clean-up", fetched.article!!.headline)
        assertEquals(false, events.filterIsInstance<ContentProcessedEvent>().single().isError)

        val key = ArticleKey.of("general_taco", "100003")
        val blocks = app.articleRepository.getArticleContents(key).blockingGet()
        // The lead image first, then the body without the ignored "related" block.
        assertEquals(listOf("image", "paragraph", "paragraph", "factbox", "paragraph"), blocks.map { it.type })
        // Index 3 is the factbox in the type order asserted above.
        val factbox = blocks[3]
        assertEquals("Key facts", factbox.title)
        assertEquals("0", factbox.commercialId)
        // tableId is the stored article's row id, and every block must refer back to it.
        val articleRow = app.articleRepository.findArticle("100003", "")!!.tableId
        // Each block must also carry its generated id as its string id.
        assertTrue(blocks.all { it.tableId == articleRow && it.id == it.generatedId.toString() })

        // Same checksum again: still one article row and one copy of its blocks.
        fetch("100003")
        assertEquals(1L, count("article_content_type", "article_id =?", "100003"))
        // Five matches the block list above; storing the same checksum twice would double it.
        assertEquals(5L, count("content_item", "parent_article_id =?", "100003"))
    }

    @Test
    fun anArticleOpenedFromATopicListGetsItsBodySavedUnderThatTopic() {
        Robolectric.buildActivity(MainMirrorActivity::class.java).setup()
        // The wait ends once at least one article for TOPIC is stored from the main screen's topic
        // list.
        idleUntil { app.articleRepository.getArticlesForTopic(TOPIC, 1).blockingGet().isNotEmpty() }
        // The list is cleared so that the processed event awaited below comes from the article
        // screen.
        events.clear()
        // The topic list stored metadata only: the article screen's save job fetches the body.
        val intent = Intent(app, ArticleDetailActivity::class.java)
            .putExtra("teaser_position", 0).putExtra("taco_key", TOPIC).putExtra("taco_name", "News")
        Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup()
        idleUntil { events.any { it is ContentProcessedEvent } }
        // The first processed event names the article that the screen opened at position 0.
        val shown = events.filterIsInstance<ContentProcessedEvent>().first().articleId
        // single fails unless exactly one of up to 30 stored topic articles has that id.
        val row = app.articleRepository.getArticlesForTopic(TOPIC, 30).blockingGet().single { it.articleId == shown }
        val blocks = app.articleRepository.getArticleContents(ArticleKey.of(TOPIC, shown)).blockingGet()
        // More than one block shows the body was saved, and every block is tied to the topic-list
        // row.
        assertTrue(blocks.size > 1 && blocks.all { it.tableId == row.tableId })
    }

    @Test
    fun anUnknownIdOrAResponseFailingValidationPostsTheErrorEventAndStoresNothing() {
        // 999999: not served; 100900: unsupported type; 100901: no published date.
        for (id in listOf("999999", "100900", "100901")) {
            fetch(id)
            // Exactly one ErrorEvent must be posted, carrying the failing id.
            assertEquals(id, events.filterIsInstance<ErrorEvent>().single().articleId)
            // No article row remains for an id that failed.
            assertEquals(0L, count("article_content_type", "article_id =?", id))
        }
    }

    @Test
    fun aBodyWithAnInvalidBlockAfterValidOnesStoresNoneOfIt() {
        // 100902: a paragraph, then a factbox without its data.
        fetch("100902")
        // The body's processed event reports an error.
        assertEquals(true, events.filterIsInstance<ContentProcessedEvent>().single().isError)
        // Zero rows: the valid paragraph before the broken factbox is not kept either.
        assertEquals(0L, count("content_item", "parent_article_id =?", "100902"))
    }
}
