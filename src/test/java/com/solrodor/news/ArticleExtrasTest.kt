/*
 * Opens articles from the main screen's teasers and checks what their body rows do: covers start
 * the gallery, the player or the share sheet, the footer lists comments, next articles and
 * recommendations, and the author rows open dialogs. Rows are reached by scrolling the body list
 * until a holder of the wanted class is bound. Started activities are read from the shadows'
 * queues, and drain empties the application's queue before taps whose results matter. The follow
 * tests rely on the sign-in helper replaying the action the user tried while signed out.
 */
package com.solrodor.news

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.article.holder.ArticleContentHolder
import app.article.holder.GalleryHolder
import app.article.holder.FooterHolder
import app.article.holder.YouTubeHolder
import app.article.holder.LeadMediaHolder
import app.article.holder.MoreTagsHolder
import app.article.holder.PresenterContentHolder
import app.article.holder.ShareHolder
import app.article.holder.TaboolaHolder
import app.articledetail.ArticleDetailScope
import app.recommend.RecommendationUrls
import app.tags.MoreTagsView
import app.topics.TopicStore
import author.bio.AuthorBioDialog
import author.bio.AuthorsFollowDialog
import com.jaltevio.model.Author
import com.solrodor.news.utils.AuthorUtils
import android.widget.CheckBox
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.Tag
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.ui.article.fragment.ArticleDetailFragment
import com.solrodor.news.ui.article.pager.ArticleDetailActivity
import com.solrodor.news.ui.gallery.detail.PhotoDetailActivity
import com.solrodor.news.ui.gallery.list.PhotoGalleryActivity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.video.youtube.YoutubePlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.Backend
import testing.Screens
import testing.idleUntil
import testing.signInFromLoginDialog

/** J19-J22: an article opened from a topic list of the main screen, its covers, footer rows and author dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ArticleExtrasTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    @get:Rule val screens = Screens()

    private val app get() = ApplicationProvider.getApplicationContext<MirrorApp>()

    /**
     * Depth-first search that returns the first TextView whose text is exactly the given string,
     * or null.
     */
    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Collects the texts of TextViews that are themselves VISIBLE. Ancestor visibility is not
     * checked, so text inside a hidden group is still listed.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString()?.takeIf { v.visibility == View.VISIBLE })

    /** Taps the teaser of [headline] on the main screen and opens the article pager its intent names. */
    private fun openArticle(headline: String): ArticleDetailActivity {
        val main = screens.open(MainMirrorActivity::class.java)
        // The main screen may take longer than usual to show the teaser, so this wait is given a
        // longer limit.
        idleUntil(20_000) { find(main.window.decorView, headline) != null }
        var teaser = find(main.window.decorView, headline)
        // Climbs to the ancestor that has a click listener. The `!!` fails if the headline was
        // never found.
        while (!teaser!!.hasOnClickListeners()) teaser = teaser.parent as View
        // Drains earlier starts, such as the tutorial, so the next started activity is the one the
        // teaser tap caused.
        drain()
        teaser.performClick()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        return screens.open(ArticleDetailActivity::class.java, shadowOf(main).nextStartedActivity)
    }

    /**
     * Finds the pager page whose "article_ui" argument names the article. Returns null until that
     * page's fragment exists.
     */
    private fun ArticleDetailActivity.page(id: String): ArticleDetailFragment? = supportFragmentManager.fragments
        .filterIsInstance<ArticleDetailFragment>()
        .firstOrNull { it.requireArguments().getParcelable<ArticleUi>("article_ui")!!.articleId == id }

    /** The holder of class [T] in the body of article [id], scrolled into view. */
    private inline fun <reified T : RecyclerView.ViewHolder> ArticleDetailActivity.holder(id: String): T {
        // Waits until the page has loaded its content, since before that the list has no rows to
        // search.
        idleUntil { page(id)?.isContentLoaded == true }
        val list = page(id)!!.requireView().findViewById<RecyclerView>(R.id.article_detail_content)
        for (i in 0 until list.adapter!!.itemCount) {
            // Off-screen rows have no holder. Scrolling to each position and idling the looper
            // binds it, so the first holder of class T is found.
            list.scrollToPosition(i)
            shadowOf(Looper.getMainLooper()).idle()
            (list.findViewHolderForAdapterPosition(i) as? T)?.let { return it }
        }
        // Fails the test if no row of that class exists.
        error("no ${T::class.simpleName} in $id")
    }

    private fun ArticleDetailActivity.show(position: Int) {
        findViewById<ViewPager>(R.id.article_detail_pager).currentItem = position
    }

    private fun ArticleDetailActivity.started(): Intent? = shadowOf(this).nextStartedActivity

    /** Forgets the screens started so far (the main screen starts the tutorial on its own). */
    private fun drain() {
        // Pops queued starts one by one until the queue is empty.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    @Test
    fun coverTapsOpenTheGalleryThePlayerOrTheShareSheetAndOnlyRedrawWhenOffline() {
        val a = openArticle("Top stories: Library reopens")
        a.holder<GalleryHolder>("100002").itemView.performClick()
        // The gallery is started with the cover's Content, whose type is "gallery".
        val gallery = a.started()!!
        assertEquals(PhotoGalleryActivity::class.java.name, gallery.component!!.className)
        assertEquals("gallery", gallery.getParcelableExtra<Content>("PHOTO_GALLERY")!!.type)

        a.show(4)
        val video = a.holder<YouTubeHolder>("100004").itemView
        video.performClick()
        val player = a.started()!!
        assertEquals(YoutubePlayerActivity::class.java.name, player.component!!.className)
        // The player intent carries the video id, and the player screen shows it as its only text.
        assertEquals("yt100004", player.getStringExtra("video_id"))
        val screen = Robolectric.buildActivity(YoutubePlayerActivity::class.java, player).setup().get()
        assertTrue(texts(screen.window.decorView).single().contains("video_id: yt100004"))

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        // With no active network, the video tap starts nothing. The network is restored right
        // after, so later steps run online.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        drain()
        video.performClick()
        assertNull(a.started())
        shadowOf(connectivity).setActiveNetworkInfo(network)

        a.show(1)
        a.holder<ShareHolder>("100001").itemView.findViewById<View>(R.id.article_item_share).performClick()
        // Share is started through a chooser, whose EXTRA_INTENT wraps the ACTION_SEND intent
        // carrying the article link.
        val share = a.started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("100001"))
    }

    @Test
    fun theGalleryListsThePhotosWithCreditsAndATapOpensThatPhoto() {
        val a = openArticle("Top stories: Library reopens")
        a.holder<GalleryHolder>("100002").itemView.performClick()
        val gallery = Robolectric.buildActivity(PhotoGalleryActivity::class.java, a.started()).setup().get()
        val list = gallery.findViewById<RecyclerView>(R.id.photo_gallery_list)
        // Three photos give three rows. The first row shows its title and its credit.
        idleUntil { list.childCount == 3 }
        assertEquals(listOf("Library reopens (1)", "Credits: Staff photographer"), texts(list.getChildAt(0)))

        drain()
        list.getChildAt(1).findViewById<View>(R.id.image_GalleryImageView).performClick()
        val detail = shadowOf(gallery).nextStartedActivity
        // Tapping the second row sends position 1, which is zero-based, and the detail screen
        // shows that photo as "(2)".
        assertEquals(1, detail.getIntExtra("position", -1))
        val photo = Robolectric.buildActivity(PhotoDetailActivity::class.java, detail).setup().get()
        assertTrue(texts(photo.window.decorView).contains("Library reopens (2)"))
    }

    @Test
    fun theFooterShowsCommentsNextArticlesAndRecommendationsAndANextArticleTapTurnsThePage() {
        val a = openArticle("Top stories: Library reopens")
        val comments = a.holder<PresenterContentHolder>("100002").itemView
        // The comment count arrives later than the row itself, hence the wait.
        idleUntil { texts(comments).contains("9 comments") }

        val footer = a.holder<FooterHolder>("100002").itemView
        val headlines = listOf("Top stories: Park clean-up", "Top stories: Market returns",
            "Top stories: Bridge repairs", "Top stories: Festival line-up")
        assertTrue(texts(footer).containsAll(headlines))
        // The recommendation row fills in later and holds 5 texts. The second text is a headline
        // and its section joined by a newline.
        idleUntil { texts(a.holder<TaboolaHolder>("100002").itemView).size == 5 }
        assertEquals("Top stories: Town centre plans\nLocal News", texts(a.holder<TaboolaHolder>("100002").itemView)[1])

        // The placement is encoded once (a space, not "%20", is handed to the encoder).
        assertTrue(RecommendationUrls.buildRecommendationUrl("http://h/", "p", "k", 4, "s", "/a", "u", "d")
            .contains("source.placement=Android%20Below%20Article%20Thumbnails&"))

        // Tapping the first next-article card turns the pager to item 3 instead of starting an
        // activity.
        var card = find(footer, headlines[0])!!
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
        idleUntil { a.findViewById<ViewPager>(R.id.article_detail_pager).currentItem == 3 }
    }

    @Test
    fun moreTagsListTheTagsAfterTheFirstShowAgainAfterHidingAndATapOpensTheTopic() {
        val a = openArticle("Top stories: New bus route")
        val holder = a.holder<MoreTagsHolder>("100001")
        val ui = a.page("100001")!!.requireArguments().getParcelable<ArticleUi>("article_ui")!!
        // The holder's private fragment scope is read by reflection from ArticleContentHolder,
        // where the field is declared, so it can be reused to bind a row outside the list.
        val scope = ArticleContentHolder::class.java.getDeclaredField("fragmentScope")
            .apply { isAccessible = true }.get(holder) as ArticleDetailScope.Fragment
        // Within the list, the article's single tag leaves the row collapsed to zero height.
        assertEquals(0, holder.itemView.layoutParams.height)

        // A row bound again (out of the list, whose layout owns its params): hidden for one tag, shown for three.
        val view = MoreTagsView(a)
        val row = MoreTagsHolder(view)
        row.bind(scope, ui, Content("more_tags"))
        assertEquals(0, view.layoutParams.height)
        row.bind(scope, ui.copy(tags = ui.tags + Tag(504, "Schools") + Tag(505, "Parks")), Content("more_tags"))
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.layoutParams.height)
        // Only the tags after the first are listed, so the article's own tag is left out.
        assertEquals(listOf("Schools", "Parks"), texts(view))

        drain()
        // Tapping a listed tag opens the topic screen.
        find(view, "Parks")!!.performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(TopicDetailActivity::class.java.name, a.started()!!.component!!.className)
    }

    private fun ArticleDetailActivity.openAuthor(): AuthorBioDialog {
        // Dismisses any earlier bio dialog at once, so the tag lookup below finds the new one.
        supportFragmentManager.findFragmentByTag("authorDialog")?.let { (it as AuthorBioDialog).dismissNow() }
        holder<LeadMediaHolder>("100002").itemView.findViewById<View>(R.id.article_lead_media_author_name).performClick()
        // Waits until the new dialog is resumed, since its view is needed straight away.
        idleUntil { (supportFragmentManager.findFragmentByTag("authorDialog") as? AuthorBioDialog)?.isResumed == true }
        return supportFragmentManager.findFragmentByTag("authorDialog") as AuthorBioDialog
    }

    private fun AuthorBioDialog.button() = requireView().findViewById<TextView>(R.id.follow_button)

    /**
     * An author counts as followed when the followed topics include that author's key. It defaults
     * to author 702.
     */
    private fun followed(id: String = "702") = app.topicRepository.getFollowedTopics().any { it.key == TopicStore.authorKey(id) }

    @Test
    fun anAuthorTapOpensTheBioAndFollowWaitsForSignInThenShowsTheStoredState() {
        val a = openArticle("Top stories: Library reopens")
        var bio = a.openAuthor()
        assertEquals("Jo Kerr", bio.requireView().findViewById<TextView>(R.id.author_name).text.toString())
        assertEquals("Follow", bio.button().text.toString())

        // Signed out: the tap asks for sign-in, and a sign-in from this dialog replays it.
        bio.button().performClick()
        // While signed out, the follow tap does not follow.
        assertFalse(followed())
        signInFromLoginDialog(a)
        // Signing in replays the tap: the author becomes followed and the dialog closes.
        idleUntil { followed() && !bio.isAdded }

        // Opened again: the stored author is shown as followed and stays followed until the tap.
        bio = a.openAuthor()
        idleUntil { bio.button().text.toString() == "Unfollow" }
        assertTrue(followed())
        // Unfollowing removes the stored topic and also closes the dialog.
        bio.button().performClick()
        idleUntil { !followed() && !bio.isAdded }
    }

    @Test
    fun theAuthorsListRevertsAFollowUntilSignInThenFollowsAndANameOpensTheBio() {
        val a = openArticle("Top stories: Library reopens")
        AuthorUtils.showAuthorsListDialog(a, listOf(Author("702", "Jo Kerr", null, null, null, false),
            Author("701", "Sam Fraser", null, null, null, false)))
        idleUntil { a.supportFragmentManager.findFragmentByTag("authorsListDialog")?.isResumed == true }
        val rows = (a.supportFragmentManager.findFragmentByTag("authorsListDialog") as AuthorsFollowDialog)
            .requireView().findViewById<ViewGroup>(R.id.authors_list_container)
        // Row 1 is Sam Fraser, author 701.
        val box = rows.getChildAt(1).findViewById<CheckBox>(R.id.author_follow_checkbox)

        box.performClick()
        // While signed out, the checkbox is set back to unchecked.
        assertFalse(box.isChecked)
        signInFromLoginDialog(a)
        idleUntil { box.isChecked && followed("701") }
        // Only the tapped author is followed after sign-in.
        assertFalse(followed("702"))

        // A name tap in the list opens that author's bio dialog.
        find(rows, "Jo Kerr")!!.performClick()
        idleUntil { a.supportFragmentManager.findFragmentByTag("authorDialog") != null }
    }
}
