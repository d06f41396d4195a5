/*
 * Declares the contract between ArticlePresenter and the screen that draws an article: the
 * presenter pushes whole view models and comment counts in, and the view exposes click streams
 * out.
 */
package app.article.view

import kotlin.Unit
import app.teaser2.ViewState
import io.reactivex.Observable

interface ArticleView {
    fun showArticle(model: ArticleViewModel)

    fun showBookmarked(bookmarked: Boolean, model: ArticleViewModel)

    /**
     * ArticlePresenter passes the article's comment count.
     */
    fun setCommentCount(bookmarkable: Boolean, commentCount: Int)

    fun setLoading(loading: Boolean)

    val commentsClicks: Observable<Unit>

    val bookmarkClicks: Observable<Unit>

    val tagClicks: Observable<Unit>

    class ArticleViewModel(
        val top: ArticleTopModel,
        val body: ArticleBodyModel,
        val bottom: ArticleBottomModel,
        val showComments: Boolean
    ) {
        // commentCount is -1 when the mapper's opinion setting or the article's comments are off;
        // timestamp arrives lower-cased.
        class ArticleBottomModel(
            val timestamp: String,
            val expanded: Boolean,
            val commentCount: Int,
            val tagsEnabled: Boolean,
            val bookmarkable: Boolean
        )

        class ArticleBodyModel(
            val headline: String,
            val subheadline: String?,
            val tag: TagModel,
            flags: String?,
            standFirst: String?,
            body: String?
        ) {
            /**
             * The mapper gives id -1 and name "News" when the article has no tags.
             */
            class TagModel(
                tagId: Int,
                val name: String
            )
        }

        // flag is empty when nothing applies, showBadge carries the article's live state, and
        // leadMediaType is Loaded for live articles.
        class ArticleTopModel(
            val imageUrl: String,
            singleTagName: String?,
            val flag: String,
            val showBadge: Boolean,
            val leadMediaType: ViewState,
            val isInteractive: Boolean,
            sponsored: Boolean,
            promoted: Boolean,
            video: Boolean
        )
    }
}
