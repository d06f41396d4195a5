/*
 * Holds the dependencies one article detail view needs and ties each instance to its view through
 * the map in Manager. The companion functions put, read and remove entries in that map. putScope
 * must run before getScope for the same view, because getScope fails when no entry exists.
 * removeScope drops the entry; until it runs, the map keeps both the view and its scope reachable.
 * Fragment groups a click stream, a Teads controller and a content cache, and ArticleEvent lists
 * the clicks that stream can carry.
 */
package app.articledetail

import android.view.View
import app.ads.TeadsLimiter
import app.articles.ArticleRepository
import app.author.AuthorRepository
import app.cover.CoverBase
import articlecontent.ContentCache
import subjects.ClickSubject
import com.solrodor.news.TextSizeSource
import com.solrodor.news.utils.PlaceholderDrawableProvider
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import com.jaltevio.model.Tag
import comments.CommentsCountRepository
import teads.TeadsController
import id.RemoteConfig
import normelix.ImageSizeSelector
import network.NetworkChecker
import schedulers.SchedulerProvider
import taboola.TaboolaRepository
import app.formatting.TimeFormatter
class ArticleDetailScope(
    val textSizeProvider: TextSizeSource,
    val timeFormatter: TimeFormatter,
    val placeholderFactory: PlaceholderDrawableProvider,
    val remoteConfig: RemoteConfig,
    val taboolaRepository: TaboolaRepository,
    val articleRepository: ArticleRepository,
    val authorRepository: AuthorRepository,
    val schedulerProvider: SchedulerProvider,
    val networkChecker: NetworkChecker,
    val teadsLimiter: TeadsLimiter,
    val commentsRepository: CommentsCountRepository,
    val imageRatioResolver: ImageSizeSelector
) {

    /**
     * Per-fragment objects kept apart from the shared constructor dependencies, so each fragment
     * supplies its own click stream and content cache.
     */
    data class Fragment(
        val clicks: ClickSubject<ArticleEvent>,
        val teadsController: TeadsController,
        val adapterContentCache: ContentCache
    )

    /**
     * Each case names the click source and carries the tapped View plus the data needed to handle
     * it, such as the cover for video and gallery clicks.
     */
    sealed class ArticleEvent {
        data class LeadMedia(val view: View) : ArticleEvent()
        data class LeadMediaTag(val view: View) : ArticleEvent()
        data class MoreTags(val tag: Tag) : ArticleEvent()
        data class Brightcove(val view: View, val cover: CoverBase) : ArticleEvent()
        data class YouTube(val view: View, val cover: CoverBase) : ArticleEvent()
        data class JwVideo(val view: View, val cover: CoverBase) : ArticleEvent()
        data class Gallery(val view: View, val cover: CoverBase) : ArticleEvent()
        /**
         * articleId is private, so handlers cannot read it; it only affects equals, hashCode and
         * toString.
         */
        data class OpenComments(val view: View, private val articleId: String) : ArticleEvent()
        data class AuthorsBlock(val view: View, val authors: List<Author>) : ArticleEvent()
        data class ShareContent(val view: View, val articleUi: ArticleUi) : ArticleEvent()
    }

    companion object {
        fun removeScope(scopesManager: Manager, articleDetail: ArticleDetailView) {
            scopesManager.articleDetailScopes.remove(articleDetail)
        }

        fun getScope(scopesManager: Manager, articleDetail: ArticleDetailView): ArticleDetailScope {
            // The non-null assertion throws NullPointerException if putScope was not called for
            // this view or removeScope already ran.
            return scopesManager.articleDetailScopes[articleDetail]!!
        }

        fun putScope(
            scopesManager: Manager,
            articleDetail: ArticleDetailView,
            scope: ArticleDetailScope
        ) {
            // A second put for the same view replaces the earlier scope.
            scopesManager.articleDetailScopes[articleDetail] = scope
        }
    }

    /**
     * Lookups use the view's equals and hashCode, so the key must be the same view instance or one
     * equal to it.
     */
    data class Manager(
        val articleDetailScopes: MutableMap<ArticleDetailView, ArticleDetailScope>
    )
}
