/*
 * Robolectric tests of LinkDispatcherActivity, which receives VIEW intents for links and starts
 * another screen. link builds such an intent limited to the app's package. dispatch builds the
 * activity, waits until it finishes and takes the intent it started, and opens reduces that intent
 * to a simple class name. The tests check that the manifest routes an article url to the
 * dispatcher and that an id in the url or in the articleID extra opens SingleArticleActivity. They
 * also check which screen each account, policy and section link opens, with null when nothing
 * starts.
 */
package com.solrodor.news.ui.linkdispatcher

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.solrodor.news.ui.article.single.SingleArticleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Backend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class LinkDispatcherTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * setPackage keeps resolution inside the app, so resolveActivity reports the app's own
     * handler.
     */
    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.packageName)

    /** The screen the trampoline opens for [intent], once it has finished (it always does). */
    private fun dispatch(intent: Intent): Intent? {
        val activity = Robolectric.buildActivity(LinkDispatcherActivity::class.java, intent).setup().get()
        // Every intent, good or bad, is expected to finish the activity, so the wait ends; if
        // nothing was started, dispatch returns null.
        idleUntil { activity.isFinishing }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Null when nothing was started; otherwise a name such as a.b.MainMirrorActivity becomes
     * MainMirrorActivity.
     */
    private fun opens(intent: Intent) = dispatch(intent)?.component?.className?.substringAfterLast('.')

    @Test
    fun anArticleLinkFromTheBrowserOpensThatArticle() {
        val intent = link("https://news.example/topstories/town-centre-plans-100000")
        // The package manager, reading the manifest's intent filters, must pick the dispatcher for
        // an https article url.
        assertEquals(LinkDispatcherActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        val next = dispatch(intent)!!
        assertEquals(SingleArticleActivity::class.java.name, next.component!!.className)
        assertEquals("100000", next.getStringExtra("article_id"))
    }

    @Test
    fun eachLinkOpensItsScreenAndBadLinksOpenNothing() {
        // The articleID extra takes precedence: a section link carrying it still opens article
        // 100001, which is passed on as article_id.
        val byExtra = dispatch(link("https://news.example/sport").putExtra("articleID", "100001"))!!
        assertEquals("100001", byExtra.getStringExtra("article_id"))
        assertEquals("TermsPolicyActivity", opens(link("https://www.news.example/privacy-notice")))
        assertEquals("TermsPolicyActivity", opens(link("https://news.example/terms-conditions")))
        // The vtype query value picks the account screen: emailverification and reset each have
        // their own activity, and any other value falls back to ExternalLinkActivity.
        assertEquals("JaltevioEmailVerificationActivity", opens(link("https://news.example/account/verify?vtype=emailverification&vtoken=t")))
        assertEquals("JaltevioUpdatePasswordActivity", opens(link("https://news.example/account/verify?vtype=reset&vtoken=t")))
        assertEquals("ExternalLinkActivity", opens(link("https://news.example/account/verify?vtype=other")))
        assertEquals("MainMirrorActivity", opens(link("https://news.example/sport")))
        // A foreign host, an ftp scheme, an empty articleID extra and an intent with neither data
        // nor a usable extra all start nothing.
        assertNull(opens(link("https://elsewhere.example/news/story-100000")))
        assertNull(opens(link("ftp://news.example/news/story-100000")))
        assertNull(opens(Intent().putExtra("articleID", "")))
        assertNull(opens(Intent()))
    }
}
