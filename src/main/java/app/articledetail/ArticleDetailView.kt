/*
 * Contract for the article detail screen, combining link handling, follow callbacks, article
 * display and video callbacks with methods for loading state, fullscreen, comments, authors and
 * navigation state. Its instances are the keys in ArticleDetailScope.Manager.
 */
package app.articledetail

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import app.elrivo.NextArticlesPresenter
import com.solrodor.news.utils.ArticleLinkHandler
import com.jaltevio.model.Author
import com.jaltevio.model.Taco
import author.bio.AuthorBioDialog.OnFollowedListener
import app.taboola.TaboolaController
import sso.SsoEvent
import video.VideoPlayer.VideoCallbacks

interface ArticleDetailView : ArticleLinkHandler,
    OnFollowedListener,
    ArticleView,
    VideoCallbacks {
    val taboolaController: TaboolaController
    val context: Context
    val supportFragmentManager: FragmentManager
    /**
     * Nullable, so callers must handle the case where no footer presenter is present.
     */
    val footerController: NextArticlesPresenter?
    val activityContext: Context
    val taco: Taco

    fun hideProgress()
    fun setFullscreen(enable: Boolean)
    fun reloadArticle()
    fun showCommentsAction()
    fun showAuthors(authors: List<Author>)
    fun openComments()
    fun dispatchEvent(origin: SsoEvent.SsoEventOrigin)
    fun setLoading(loading: Boolean)
    /**
     * Reports whether an article is already shown, so a caller can decide whether to show progress
     * or an error.
     */
    fun hasContent(): Boolean
    fun renderState(state: ArticleNavState)
    fun startActivity(intent: Intent)
}
