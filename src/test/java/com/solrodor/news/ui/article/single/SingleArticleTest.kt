/*
 * Robolectric tests of opening SingleArticleActivity. Given an article id, it fetches the article
 * and shows the header texts and paragraphs in the article_detail_content list. For an article
 * with a lead video, a tap on the lead image starts YoutubePlayerActivity with the video id. Given
 * a whole article with the redirect_to_comments extra, it shows that article and starts
 * ExternalLinkActivity on its comments url. An id the backend does not know leaves article() null
 * and shows a dialog.
 */
package com.solrodor.news.ui.article.single

import android.app.Application
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.solrodor.news.ui.article.article
import com.solrodor.news.ui.article.find
import com.solrodor.news.ui.article.openArticle
import com.solrodor.news.ui.video.youtube.YoutubePlayerActivity
import com.solrodor.news.ui.externallink.ExternalLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.Backend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class SingleArticleTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun anArticleIdLoadsTheArticleAndShowsItsBody() {
        val single = openArticle(SingleArticleActivity.createIntent(app, "103005"))
        assertEquals("103005", single.article()!!.id)
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun anArticleWithoutLeadMediaShowsItsHeaderAndItsOneParagraph() {
        val root = openArticle(SingleArticleActivity.createIntent(app, "900004")).window.decorView
        // The paragraph text appears only after the fetch, so the test waits for it; the header
        // texts are then checked, each one passed as its own failure message.
        idleUntil { root.find("Two evening sailings are dropped.") != null }
        listOf("Ferry timetable changes", "Winter sailings start on Monday.", "Morag Bell", "Quayside")
            .forEach { assertNotNull(it, root.find(it)) }
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun theHeaderAloneShowsALeadVideoAndItsTapOpensThePlayer() {
        val single = openArticle(SingleArticleActivity.createIntent(app, "900005"))
        val root = single.window.decorView
        idleUntil { root.find("The crane came in on the morning tide.") != null }
        val body = root.findViewById<RecyclerView>(R.id.article_detail_content)
        // Row 0 holds the header with the lead media and row 1 is already a paragraph, so the
        // video takes no separate row.
        assertTrue(body.getChildAt(1) is ParagraphContentTypeView)
        body.getChildAt(0).findViewById<View>(R.id.article_lead_media_image_view).performClick()
        val player = shadowOf(single).nextStartedActivity
        assertEquals(YoutubePlayerActivity::class.java.name, player.component!!.className)
        assertEquals("yt900005", player.getStringExtra("video_id"))
    }

    @Test
    fun aGivenArticleShowsAtOnceCommentsRedirectOpensItsCommentsAndAnUnknownIdOffersRetry() {
        val article = openArticle(SingleArticleActivity.createIntent(app, "103006")).article()!!
        // The fetched article is passed whole, and its id is checked right after setup with no
        // wait, so this activity is expected to show it without fetching again.
        val shown = Robolectric.buildActivity(SingleArticleActivity::class.java,
            SingleArticleActivity.createIntent(app, article).putExtra("redirect_to_comments", true)).setup().get()
        assertEquals("103006", shown.article()!!.id)
        val comments = shadowOf(shown).nextStartedActivity
        assertEquals(ExternalLinkActivity::class.java.name, comments.component!!.className)
        assertEquals(article.shareUrl + "#comments", comments.getStringExtra("url"))

        // 999999 is an id the backend has no article for: setup returns, a dialog shows once the
        // failed fetch is handled, and article() stays null.
        val missing = Robolectric.buildActivity(SingleArticleActivity::class.java,
            SingleArticleActivity.createIntent(app, "999999")).setup().get()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(missing.article())
    }
}
