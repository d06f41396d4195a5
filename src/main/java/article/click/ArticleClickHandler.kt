/*
 * Receives article-detail events as an RxJava Consumer and sends each event subtype to a helper,
 * passing along the event's view, cover, tag, authors or article. Each helper is created lazily on
 * the first event that needs it and is kept for later events. The helpers that take a presenter
 * all share the one passed to this class. Media and video events end with the presenter starting
 * an intent, while author, comment and share events act on the hosting activity or a share helper.
 */
package article.click

import app.articledetail.ArticleDetailScope
import com.solrodor.news.ui.article.fragment.ArticlePresenter
import io.reactivex.functions.Consumer

class ArticleClickHandler (private val controller: ArticlePresenter) : Consumer<ArticleDetailScope.ArticleEvent> {

    /**
     * The lazy initializers read fragmentController only on first use, after construction, so its
     * later declaration in the class does not matter.
     */
    private val coverController: CoverController by lazy {
        CoverController(fragmentController)
    }

    private val clickRouter: ClickRouter by lazy {
        ClickRouter(fragmentController)
    }

    private val brightcoveClickHandler: BrightcoveClickHandler by lazy {
        BrightcoveClickHandler(fragmentController)
    }

    private val jwPlayerHandler: JwPlayerHandler by lazy {
        JwPlayerHandler(fragmentController)
    }

    private val youtubeClickHandler: YoutubeClickHandler by lazy {
        YoutubeClickHandler(fragmentController)
    }

    private val photoGalleryHandler: PhotoGalleryHandler by lazy {
        PhotoGalleryHandler(fragmentController)
    }

    private val commentsOpener: CommentsOpener by lazy {
        CommentsOpener()
    }

    private val authorListBinder: AuthorListBinder by lazy {
        AuthorListBinder()
    }

    private val articleSharer: ArticleSharer by lazy {
        ArticleSharer()
    }

    override fun accept(click: ArticleDetailScope.ArticleEvent) {
        when (click) {
            is ArticleDetailScope.ArticleEvent.LeadMedia -> {
                // Lead media is routed by the presenter's current content rather than by the
                // clicked view, and ClickRouter picks the matching handler from that content.
                clickRouter.route(click.view, null)
            }

            is ArticleDetailScope.ArticleEvent.LeadMediaTag -> {
                coverController.onTap(click.view)
            }

            is ArticleDetailScope.ArticleEvent.MoreTags -> {
                fragmentController.openTopic(click.tag)
            }

            is ArticleDetailScope.ArticleEvent.Brightcove -> {
                brightcoveClickHandler.handleClick(click.view, click.cover)
            }

            is  ArticleDetailScope.ArticleEvent.JwVideo -> {
                jwPlayerHandler.handleClick(click.view, click.cover)
            }

            is ArticleDetailScope.ArticleEvent.YouTube -> {
                youtubeClickHandler.handleClick(click.view, click.cover)
            }

            is ArticleDetailScope.ArticleEvent.Gallery -> {
                photoGalleryHandler.handleClick(click.view, click.cover)
            }

            is ArticleDetailScope.ArticleEvent.OpenComments -> {
                // The comments event opens the comments of the hosting article activity.
                commentsOpener.openComments(click.view)
            }

            is ArticleDetailScope.ArticleEvent.AuthorsBlock -> {
                authorListBinder.bindAuthors(click.view, click.authors)
            }

            is ArticleDetailScope.ArticleEvent.ShareContent -> {
                // The share helper needs a Context, which is taken from the clicked view.
                val context = click.view.context
                articleSharer.shareArticle(context, click.articleUi)
            }

        }
    }

    val fragmentController
        get() = controller
}
