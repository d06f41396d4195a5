/*
 * Robolectric tests of the article's bottom toolbar, whose Share, Comments, Save and Text size
 * actions are found by their visible text and tapped through the action helper. The first test
 * checks the chooser intent and the comments url. It also checks that Save without sign-in brings
 * up LoginDialogFragment, and that the text size dialog's seek bar changes the stored preference
 * while its negative button resets it. The second test signs in and checks that Save toggles the
 * bookmark, both on the toolbar view and on the article.
 */
package com.solrodor.news.ui.article.single

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.ui.article.article
import com.solrodor.news.ui.article.openArticle
import com.solrodor.news.ui.article.tap
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.Backend
import testing.idleUntil
import testing.signIn

@RunWith(RobolectricTestRunner::class)
class ArticleToolbarTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** Taps a toolbar action; taps closer than half a second apart count once. */
    private fun SingleArticleActivity.action(text: String) {
        // Sleeps 600 ms of real time before every tap, longer than the half second named above, so
        // consecutive actions are each taken.
        Thread.sleep(600)
        window.decorView.tap(text)
    }

    @Test
    fun shareCommentsAndTextSizeActOnTheArticleAndBookmarkAsksForSignInFirst() {
        val single = openArticle(SingleArticleActivity.createIntent(app, "100002"))
        val article = single.article()!!
        single.action("Share")
        val share = shadowOf(single).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the real share intent under EXTRA_INTENT; its text must start with
        // "Top stories: Library reopens", a blank line and then the article id.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Top stories: Library reopens\n\n100002"))
        // A single Share tap must start exactly one intent; a second one would show up here and
        // fail the check.
        assertNull(shadowOf(single).nextStartedActivity)

        single.action("Comments")
        // Comments opens the article's shareUrl with the #comments anchor appended.
        assertEquals(article.shareUrl + "#comments", shadowOf(single).nextStartedActivity.getStringExtra("url"))

        single.action("Save")
        idleUntil { single.supportFragmentManager.findFragmentByTag("LoginDialogFragment") != null }

        single.action("Text size")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Setting progress 7 is expected to store textSize 3 at once, before any button is
        // pressed; the negative button then brings it back to 0.
        dialog.findViewById<DiscreteSeekBar>(R.id.text_size_seekbar)!!.progress = 7
        assertEquals(3, single.userPrefManager.textSize)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { !dialog.isShowing }
        assertEquals(0, single.userPrefManager.textSize)
    }

    /**
     * The second child of the bottom toolbar is taken as the Save action, and its activated state
     * stands for whether the article is bookmarked.
     */
    private fun bookmarked(single: SingleArticleActivity) =
        single.findViewById<ViewGroup>(R.id.article_detail_bottom_toolbar).getChildAt(1).isActivated

    @Test
    fun aSignedInReaderTogglesTheBookmark() {
        val single = openArticle(SingleArticleActivity.createIntent(app, "100003"))
        single.authService.signIn()
        assertTrue(single.authService.isLoggedIn())

        single.action("Save")
        // Both the view's activated state and the article's isBookmarked must be set before the
        // second tap, which must clear the view's state.
        idleUntil { bookmarked(single) && single.article()!!.isBookmarked }
        single.action("Save")
        idleUntil { !bookmarked(single) }
    }
}
