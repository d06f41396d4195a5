/*
 * Opens articles the way a reader does: it taps a teaser on the main screen and follows the pager
 * intent that the tap starts. It then checks the body list's paragraphs, images and later pages,
 * the header built from the lead media, and the spans the rich-text formatter produces. View
 * lookup is by exact visible text with depth-first search, and taps climb to the nearest clickable
 * ancestor, so tests need no view ids for individual rows. The tall screen qualifier lets the body
 * list lay out more rows at once. Two tests check the text formatter and the line wrapper
 * directly, without opening any screen.
 */
package com.solrodor.news

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spanned
import android.text.TextPaint
import android.text.style.BulletSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.article.image.ResponsiveImageView
import app.richtext.BulletLeadingMarginSpan
import app.richtext.HtmlFormatter
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.shared.AppEvents
import com.solrodor.library.event.TextSizeChangedEvent
import com.solrodor.news.ui.article.fragment.TextLineWrapper
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline
import com.solrodor.news.ui.article.openArticle
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.UserPrefManager
import testing.Backend
import testing.Screens
import testing.idleUntil

/** The article body (J12), its lead media header (J13) and rich text (J16), opened from the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ArticleBodyTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    /**
     * The Screens rule opens the activities used by the tests.
     */
    @get:Rule val screens = Screens()

    /**
     * Lists the view followed by all its descendants in depth-first order.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /**
     * Matches the whole text exactly and returns the first hit in depth-first order, or null.
     */
    private fun View.text(text: String): TextView? = all().firstOrNull { it is TextView && it.text.toString() == text } as TextView?

    private fun View.tap() {
        // Climbs from the view to the first clickable ancestor. If there is none, the climb
        // reaches a parent that is not a View and the cast throws.
        var v = this
        while (!v.isClickable) v = v.parent as View
        v.performClick()
    }

    /** The body list of the page showing [text]. */
    private fun View.bodyOf(text: String): RecyclerView {
        // The `!!` throws if the text is not shown. The loop climbs until it reaches the body
        // list's id.
        var v: View = text(text)!!
        while (v.id != R.id.article_detail_content) v = v.parent as View
        return v as RecyclerView
    }

    /** Taps the teaser on the main screen and opens the pager it starts. */
    private fun openFromTeaser(headline: String): ArticleDetailActivity {
        val main = screens.open(MainMirrorActivity::class.java)
        // The teaser appears only after the main screen has loaded its topics.
        idleUntil { main.window.decorView.text(headline) != null }
        main.window.decorView.text(headline)!!.tap()
        // Opens the intent the main screen started, which is the article pager.
        return screens.open(ArticleDetailActivity::class.java, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aTappedTeaserShowsItsBodyWhichIsRedrawnAtANewTextSize() {
        val pager = openFromTeaser("Top stories: New bus route")
        val root = pager.window.decorView
        val second = "Residents have been following new bus route closely this week, and more details are expected soon."
        idleUntil { root.text(second) != null }
        val body = root.bodyOf(second)
        // Only paragraph views are collected, so images and other rows in the body do not appear
        // in this list.
        val texts = body.all().filterIsInstance<ParagraphContentTypeView>().map { it.text.toString() }
        assertEquals(listOf("The latest on new bus route from around the area.", second,
            "Contact the newsroom with your stories and pictures."), texts)
        assertTrue(body.all().any { it is ResponsiveImageView })

        // Raises the stored text size to 3 and posts the change. The body must then redraw with a
        // larger size than before.
        val size = root.text(second)!!.textSize
        locator.ServiceLocator().get(UserPrefManager::class.java).textSize = 3
        AppEvents.bus.post(TextSizeChangedEvent(3))
        idleUntil { root.text(second)!!.textSize > size }

        // Two pages on: a factbox; one more: a video and an image, with the tweet's page made beside it.
        val pages = pager.findViewById<ViewPager>(R.id.article_detail_pager)
        // Paging is relative to the page that is currently showing.
        pages.currentItem += 2
        idleUntil { root.text("Key facts") != null }
        pages.currentItem += 1
        idleUntil { root.text("Residents have been following market returns closely this week, and more details are expected soon.") != null }
    }

    @Test
    fun theLeadMediaShowsTheHeaderAndItsTapsOpenTheTagTopicAndTheAuthor() {
        val pager = openFromTeaser("Top stories: Park clean-up")
        val root = pager.window.decorView
        idleUntil { root.text("Key facts") != null }
        // The header is the first row of the body list.
        val header = root.bodyOf("Key facts").getChildAt(0)
        for (text in listOf("Top stories: Park clean-up", "The latest on park clean-up from around the area.", "Alex Reid", "May 28, 2024"))
            // The first argument is the assertion message, so a failure names the missing text.
            assertTrue(text, header.text(text)!!.isShown)
        // The header shows the lead media; the body starts with the first paragraph, not the lead media again.
        assertTrue(root.bodyOf("Key facts").getChildAt(1) is ParagraphContentTypeView)

        // Tapping the tag may start more than one activity. Each poll pops every queued start
        // until none is left, and keeps polling until the topic screen is among them.
        header.text("Council")!!.tap()
        val started = mutableListOf<String?>()
        idleUntil {
            generateSequence { shadowOf(pager).nextStartedActivity }.forEach { started += it.component?.className }
            TopicDetailActivity::class.java.name in started
        }

        // The author tap shows a dialog under the "authorDialog" tag instead of starting an
        // activity.
        header.text("Alex Reid")!!.tap()
        idleUntil { pager.supportFragmentManager.findFragmentByTag("authorDialog") != null }
    }

    @Test
    fun bodyTextKeepsBoldAndBulletsAndLinksAreBoldWithoutUnderline() {
        val pager = openFromTeaser("Top stories: Park clean-up")
        val root = pager.window.decorView
        val second = "Residents have been following park clean-up closely this week, and more details are expected soon."
        idleUntil { root.text(second) != null && root.text("Key facts") != null }
        // single() requires exactly one StyleSpan in the paragraph. Its range gives the bold
        // words.
        val bold = (root.text(second)!!.text as Spanned).let { s -> s.getSpans(0, s.length, StyleSpan::class.java).single().let { s.subSequence(s.getSpanStart(it), s.getSpanEnd(it)) } }
        assertEquals("park clean-up", bold.toString())
        // Bullets use the app's own margin span. The assertions expect two of them and no platform
        // BulletSpan.
        val bullets = (root.bodyOf("Key facts").all().first { it.id == R.id.article_content_factbox_body } as TextView).text as Spanned
        assertEquals(2, bullets.getSpans(0, bullets.length, BulletLeadingMarginSpan::class.java).size)
        assertEquals(0, bullets.getSpans(0, bullets.length, BulletSpan::class.java).size)

        val link = HtmlFormatter.formatText("<p>See <a href=\"https://news.example/news/article-100001\">this</a>.</p>", 4, 8)
        // The paragraph markup leaves no trailing newline, so the result is exactly "See this.".
        assertEquals("See this.", link.toString())
        val span = link.getSpans(0, link.length, URLSpanBoldAndNoUnderline::class.java).single()
        assertEquals("this", link.subSequence(link.getSpanStart(span), link.getSpanEnd(span)).toString())
        // The paint starts underlined and plain. Applying the link span must turn underlining off
        // and make the typeface bold.
        val paint = TextPaint().apply { isUnderlineText = true; typeface = Typeface.DEFAULT }
        span.updateDrawState(paint)
        assertFalse(paint.isUnderlineText)
        assertEquals(Typeface.BOLD, shadowOf(paint.typeface).fontDescription.style)
    }

    @Test
    fun aTweetBlockShowsItsTweetWithItsAuthorAndATweetWithoutDataShowsTheFailure() {
        val app = ApplicationProvider.getApplicationContext<MirrorApp>()
        // Article 100005 is opened directly by id, not from a teaser. Its tweet text and its
        // author line are both shown.
        val shown = openArticle(SingleArticleActivity.createIntent(app, "100005")).window.decorView
        idleUntil { shown.text("Bridge repairs: residents share their first pictures and questions.") != null }
        assertTrue(shown.text("Local News Desk @localnewsdesk")!!.isShown)

        // Article 103023 has a tweet block without data and shows the failure text instead.
        val missing = openArticle(SingleArticleActivity.createIntent(app, "103023")).window.decorView
        idleUntil { missing.text("This tweet is not available") != null }
    }

    @Test
    fun aWordExactlyAsWideAsALineIsSplitAndNoEmptyLineComesFirst() {
        // Each character measures 1 unit wide, so a line holds 4 units. The 4-character word
        // "abcd" is broken into "abc" and "d", and "ef" goes on its own line, with no empty line
        // first.
        val paint = object : Paint() { override fun measureText(text: String) = text.length.toFloat() }
        assertEquals(listOf("abc", "d", "ef"), TextLineWrapper().wrapText("abcd ef", 4, paint))
    }
}
