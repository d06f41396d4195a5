/*
 * Pushes mapped article models to an ArticleView and keeps the shown article so its comment count
 * can be re-sent later. showArticle must come first: until then currentArticle is null, refresh
 * does nothing and setCommentCount reports not bookmarkable.
 */
package app.article.view

import app.teaser2.AdvertItem.ArticleItem
import common.RxTimer
import com.jaltevio.model.ArticleUi
import io.reactivex.disposables.Disposable

class ArticlePresenter(private val view: ArticleView, private val articleModelMapper: ArticleModelMapper, private val bookmarksEnabled: Boolean) {
    private var currentArticle: ArticleUi? = null
    private var disposable: Disposable? = null

    private fun applyCommentCount(ui: ArticleUi) {
        setCommentCount(ui.commentCount)
    }

    private fun setCommentCount(commentCount: Int) {
        // Writes the count back into the held article, so a later refresh re-sends this value.
        currentArticle?.commentCount = commentCount
        view.setCommentCount(isBookmarkable(currentArticle), commentCount)
    }

    fun showArticle(articleUi: ArticleUi, hasPermission: Boolean) {
        // Must be set before applyCommentCount, because setCommentCount reads it to work out bookmarkable.
        currentArticle = articleUi
        view.showArticle(articleModelMapper.map(articleUi, hasPermission))
        applyCommentCount(articleUi)
    }

    fun isBookmarkable(ui: ArticleUi?): Boolean {
        // A null article or disabled comments gives false, even with bookmarks enabled.
        return bookmarksEnabled && ui?.commentsEnabled == true
    }

    fun refresh() {
        // Re-sends the count only while RxTimer reports the disposable as disposed.
        if (RxTimer.isDisposed(disposable)) {
            currentArticle?.let {
                applyCommentCount(it)
            }
        }
    }

    fun dispose() {
        RxTimer.dispose(disposable)
    }

    fun onBookmarkChanged(article: ArticleItem, hasPermission: Boolean) {
        // The hasPermission argument goes only to the view. The mapping uses the article item's
        // own bookmark state.
        view.showBookmarked(hasPermission, articleModelMapper.map(article.article, article.article.isBookmarked))
    }
}
