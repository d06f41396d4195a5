/*
 * Robolectric tests of what a tapped link in an article's text does. Each test opens a
 * SingleArticleActivity for an article id and builds a link outside the activity's layout. It
 * fires a touch on that link through LinkTouchMovementMethod, then checks the intent the activity
 * started or the dialog it showed. A link ending in an article id leads to another
 * SingleArticleActivity carrying that article once it is fetched, and other absolute links lead to
 * ExternalLinkActivity with the url extra. A link without a scheme, or any link while the
 * connectivity shadow reports no active network, shows a dialog instead.
 */
package com.solrodor.news.ui.article.single

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.text.SpannableString
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.richtext.LinkTouchMovementMethod
import com.jaltevio.model.ArticleUi
import com.solrodor.news.ui.article.openArticle
import com.solrodor.news.ui.externallink.ExternalLinkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.Backend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class ArticleLinksTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    /**
     * A getter, so each use asks ApplicationProvider for the current test's Application rather
     * than keeping one captured when the instance was built.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Taps a link to [url] in a paragraph of the article's text. */
    private fun SingleArticleActivity.tapLink(url: String) {
        // The TextView is never added to the activity's layout; measure(0, 0) passes UNSPECIFIED
        // specs, and with layout this gives it bounds and a text layout, so a touch at (2, 2)
        // lands on its first characters.
        val text = TextView(this).apply {
            movementMethod = LinkTouchMovementMethod
            // The span covers offsets 0 to 9, all of "Read more", so the touch falls inside the
            // link.
            setText(SpannableString("Read more").apply { setSpan(URLSpan(url), 0, 9, 0) })
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            measure(0, 0)
            layout(0, 0, measuredWidth, measuredHeight)
        }
        // DOWN then UP at the same point make one tap, and they are handed to the movement method
        // directly along with the text's Spannable rather than going through dispatchTouchEvent.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            LinkTouchMovementMethod.onTouchEvent(text, text.text as SpannableString, MotionEvent.obtain(0, 0, action, 2f, 2f, 0))
    }

    @Test
    fun anArticleLinkOpensThatArticleOnceFetched() {
        val single = openArticle(SingleArticleActivity.createIntent(app, "100004"))
        single.tapLink("https://news.example/whatson/craft-fair-103009")
        // The next screen starts only after the article is fetched, so the wait uses
        // peekNextStartedActivity, which leaves the intent in place, and nextStartedActivity then
        // takes it.
        idleUntil { shadowOf(single).peekNextStartedActivity() != null }
        val next = shadowOf(single).nextStartedActivity
        assertEquals(SingleArticleActivity::class.java.name, next.component!!.className)
        assertEquals("103009", next.getParcelableExtra<ArticleUi>("article_ui")!!.id)
    }

    @Test
    fun otherLinksOpenTheExternalLinkScreenAndBadOrOfflineLinksShowErrors() {
        val single = openArticle(SingleArticleActivity.createIntent(app, "100005"))
        // Both an unrelated host and the www host are expected to open ExternalLinkActivity at
        // once with no wait; nextStartedActivity consumes each intent, so each pass of the loop
        // sees only its own.
        for (url in listOf("https://elsewhere.example/page", "https://www.news.example/sport")) {
            single.tapLink(url)
            val next = shadowOf(single).nextStartedActivity
            assertEquals(ExternalLinkActivity::class.java.name, next.component!!.className)
            assertEquals(url, next.getStringExtra("url"))
        }
        // A url with no scheme is expected to show a dialog rather than start a screen.
        single.tapLink("news.example/sport")
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With the active network info set to null the app sees no connection, so the same url
        // that opened ExternalLinkActivity above now shows a dialog and starts nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        single.tapLink("https://elsewhere.example/page")
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)
        assertNull(shadowOf(single).nextStartedActivity)
    }
}
