/*
 * Checks the launcher shortcuts built from followed topics. The test first publishes them through
 * DeepLinkRouter.updateShortcuts and reads what ShortcutManagerCompat holds. It then stores more
 * topics and asks TopicShortcutProvider directly for the list. With the defaults, the expected
 * result drops the first followed topic, keeps the order of following, and stops at four entries.
 * NATIVE graphics mode makes Robolectric draw bitmaps for real, so the icon widths checked at the
 * end are measured on actual bitmaps.
 */
package com.solrodor.news

import androidx.core.content.pm.ShortcutManagerCompat
import androidx.test.core.app.ApplicationProvider
import app.shortcuts.TopicShortcutProvider
import app.topics.TopicStore
import com.jaltevio.model.Tag
import com.solrodor.news.TopicTeaserListTest.Companion.openMainScreen
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import database.TopicBuilder
import deeplink.DeepLinkRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import shortcut.ShortcutInfo
import testing.Backend
import testing.idleUntil

/** J9: the launcher shortcuts of the followed topics. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TopicShortcutsTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    @Test
    fun theFollowedTopicsAfterTheFirstBecomeUpToFourShortcutsWithGlyphIcons() {
        // Only the side effects are needed, the app's setup and stored topics, so the returned
        // pair is ignored.
        openMainScreen(app)
        // What the app's start publishes once the config's topics are stored.
        DeepLinkRouter(app, TopicShortcutProvider(app, app.topicRepository), app.schedulerProvider).updateShortcuts()
        idleUntil { ShortcutManagerCompat.getDynamicShortcuts(app).isNotEmpty() }
        val published = ShortcutManagerCompat.getDynamicShortcuts(app)
        // Top stories is the first followed topic and is left out, so only News and Sport are
        // published from the three defaults.
        assertEquals(listOf("News", "Sport"), published.map { it.shortLabel.toString() })
        // The first shortcut must start TopicDetailActivity with the router's shortcut action and
        // the topic key as an extra.
        with(published[0].intent) {
            assertEquals(DeepLinkRouter.SHORTCUT_ACTION, action)
            assertEquals(TopicDetailActivity::class.java.name, component!!.className)
            assertEquals("sections_news", getStringExtra("topic_key"))
        }

        val repository = app.topicRepository
        // An external-type topic, followed and selectable, stored to show that it does not appear
        // among the shortcuts.
        repository.saveTopicAction(TopicBuilder().key("sections_away").name("Away").category("sections")
            .type("external").restUrl("").userSelection(true).selectable(true).build()).blockingAwait()
        listOf(Tag(500, "Council"), Tag(501, "Transport")).forEach {
            // Both tags are stored with true as the last argument; only Council makes the list,
            // since the fourth slot is the last one.
            repository.saveTopicAction(TopicStore.createDefaultTagTopic(it, "", true)).blockingAwait()
        }
        repository.updateTopicFollowCompletable("sections_whatsOn", true).blockingAwait()
        // The provider is queried on its own here, without publishing, so the list reflects the
        // repository state right after the writes.
        val shortcuts = TopicShortcutProvider(app, repository).getShortcuts().blockingGet()
        assertEquals(listOf("News", "Sport", "What's on", "Council"), shortcuts.map { it.shortName })
        // The cast fails the test unless every icon is a Bitmap icon, and each bitmap must have a
        // positive width.
        assertTrue(shortcuts.all { (it.icon as ShortcutInfo.Icon.Bitmap).bitmap.width > 0 })
    }
}
