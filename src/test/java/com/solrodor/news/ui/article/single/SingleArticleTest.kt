package com.solrodor.news.ui.article.single

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.solrodor.news.ui.article.article
import com.solrodor.news.ui.article.find
import com.solrodor.news.ui.article.openArticle
import com.solrodor.news.ui.externallink.ExternalLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
        idleUntil { root.find("Two evening sailings are dropped.") != null }
        listOf("Ferry timetable changes", "Winter sailings start on Monday.", "Morag Bell", "Quayside")
            .forEach { assertNotNull(it, root.find(it)) }
    }

    @Test
    fun aGivenArticleShowsAtOnceCommentsRedirectOpensItsCommentsAndAnUnknownIdOffersRetry() {
        val article = openArticle(SingleArticleActivity.createIntent(app, "103006")).article()!!
        val shown = Robolectric.buildActivity(SingleArticleActivity::class.java,
            SingleArticleActivity.createIntent(app, article).putExtra("redirect_to_comments", true)).setup().get()
        assertEquals("103006", shown.article()!!.id)
        val comments = shadowOf(shown).nextStartedActivity
        assertEquals(ExternalLinkActivity::class.java.name, comments.component!!.className)
        assertEquals(article.shareUrl + "#comments", comments.getStringExtra("url"))

        val missing = Robolectric.buildActivity(SingleArticleActivity::class.java,
            SingleArticleActivity.createIntent(app, "999999")).setup().get()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(missing.article())
    }
}
