/*
 * Drives the bookmarks tab through the real main activity and the test backend, using small
 * helpers that other tests in the package share. openMain builds the launcher and switches its
 * bottom navigation, snackbarAction finds a visible snackbar button from any view's root, and
 * tracked reads the names of the recorded analytics events. The first test bookmarks a teaser on
 * the topics tab, removes it on the bookmarks tab, restores it with undo, and then checks the
 * analytics order. The second test stores bookmarks under two sign-ins and expects that signing in
 * through the screen's login dialog lists only that account's bookmark.
 */
package com.solrodor.news

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsModuleImpl
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.renfrewshirelive.R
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
import org.robolectric.shadows.ShadowActivity
import com.loginradius.androidsdk.activity.SocialLoginActivity
import io.reactivex.schedulers.Schedulers
import com.solrodor.news.ui.article.single.SingleArticleActivity
import testing.Backend
import testing.idleUntil
import testing.signIn

/** The launcher, on the bottom navigation's [item]. */
internal fun openMain(item: Int): MainMirrorActivity =
    Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get().apply {
        // Setting selectedItemId switches tabs the way a tap on the navigation bar would.
        findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = item
    }

internal fun View.snackbarAction(): TextView? =
    rootView.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)?.takeIf { it.isShown }

/**
 * The cast relies on the app's analytics module being the implementation that records events.
 */
internal fun MirrorApp.tracked(): List<String> = (analytics as AnalyticsModuleImpl).events.map { it.name }

@RunWith(RobolectricTestRunner::class)
class BookmarksScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    /**
     * The fragment is found by tag, and this returns null until the bookmarks tab has been shown.
     */
    private fun MainMirrorActivity.bookmarksView(): View? = supportFragmentManager.findFragmentByTag("main_BOOKMARKS")?.view

    /**
     * A hidden list counts as empty, and only laid-out children are read.
     */
    private fun RecyclerView.headlines(): List<String> = if (!isShown) emptyList() else
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.teaser_headline)?.text?.toString() }

    @Test
    fun aBookmarkedTeaserIsListedAndItsRemovalCanBeUndone() {
        app.authService.signIn()
        val main = openMain(R.id.navigation_topics)
        // The bookmark button shows on tablets only (bool is_tablet); its click works the same.
        idleUntil(20_000) { main.findViewById<View>(R.id.teaser_bookmark) != null }
        val bookmark = main.findViewById<View>(R.id.teaser_bookmark)
        // The headline is read from the button's grandparent, which is the teaser row.
        val headline = (bookmark.parent.parent as View).findViewById<TextView>(R.id.teaser_headline).text.toString()
        bookmark.performClick()
        // The selected state shows that the bookmark was stored.
        idleUntil { bookmark.isSelected }

        main.findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_bookmarks
        idleUntil { main.bookmarksView() != null }
        val list = main.bookmarksView()!!.findViewById<RecyclerView>(R.id.teaser_list)
        idleUntil { list.headlines() == listOf(headline) }

        list.getChildAt(0).findViewById<View>(R.id.teaser_bookmark).performClick()
        var undo: View? = null
        // The undo button is kept the first time it shows, because the snackbar may disappear
        // before the list finishes emptying.
        idleUntil { undo = undo ?: list.snackbarAction(); undo != null && list.headlines().isEmpty() }
        // With no bookmarks left, the signed-in empty view shows.
        assertTrue(main.bookmarksView()!!.findViewById<View>(R.id.bookmarks_empty_list_logged).isShown)
        undo!!.performClick()
        idleUntil { list.headlines() == listOf(headline) }
        // Clearing makes the next started activity the one this tap opens.
        shadowOf(app).clearNextStartedActivities()
        list.getChildAt(0).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(SingleArticleActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Expected order: the bookmark, its removal, then the re-bookmark from undo.
        assertEquals(listOf("article_bookmarked", "bookmark_removed", "article_bookmarked"),
            app.tracked().filter { it == "article_bookmarked" || it == "bookmark_removed" })
    }

    @Test
    fun signedOutTheScreenAsksToSignInAndSigningInThereListsThatUsersOwnBookmarks() {
        // Each sign-in saves its own bookmark and then logs out, so the screen opens signed out.
        listOf("facebook_site" to "101000", "google_site" to "101001").forEach { (provider, article) ->
            app.authService.signIn(provider)
            // The add runs on the io scheduler, and the call blocks until it completes.
            app.bookmarksRepository.addBookmarks(listOf(article)).subscribeOn(Schedulers.io()).blockingAwait()
            app.authService.logout(app)
        }
        val main = openMain(R.id.navigation_bookmarks)
        idleUntil { main.bookmarksView()?.findViewById<View>(R.id.login_button)?.isShown == true }
        // While signed out, the list is hidden and the login button shows instead.
        assertFalse(main.bookmarksView()!!.findViewById<View>(R.id.teaser_list).isShown)
        main.bookmarksView()!!.findViewById<View>(R.id.login_button).performClick()
        idleUntil { main.supportFragmentManager.findFragmentByTag("LoginDialogFragment")?.view != null }
        main.supportFragmentManager.findFragmentByTag("LoginDialogFragment")!!.requireView()
            .findViewById<View>(R.id.login_dialog_google_button).performClick()

        var request: ShadowActivity.IntentForResult? = null
        idleUntil {
            // Only the first started-for-result intent aimed at the social login activity is kept.
            request = request ?: shadowOf(main).nextStartedActivityForResult
                ?.takeIf { it.intent.component?.className == SocialLoginActivity::class.java.name }
            request != null
        }
        // The social login activity is created from that intent so that its result code and result
        // intent can be read.
        val provider = shadowOf(Robolectric.buildActivity(SocialLoginActivity::class.java, request!!.intent).create().get())
        // That result is delivered to the main activity as if the login screen had finished.
        shadowOf(main).receiveResult(request!!.intent, provider.resultCode, provider.resultIntent)
        val list = main.bookmarksView()!!.findViewById<RecyclerView>(R.id.teaser_list)
        // Exactly one bookmark is listed, the one saved under the account the dialog signed in.
        idleUntil { list.headlines() == listOf("News: New bus route") }
    }
}
