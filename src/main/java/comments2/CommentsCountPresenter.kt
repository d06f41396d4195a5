/*
 * Fetches an article's comment count through the repository and renders it on the view, showing
 * the comment label for zero and the view label for any other count. bind stores the article id
 * and url and starts a fetch. refreshCount refetches with the stored values only when the current
 * subscription counts as disposed, and dispose cancels it. A click becomes an OpenComments event
 * on the subject given to setClicksSubject, so nothing is emitted before that setter runs or
 * before bind stores an id.
 */
package comments2

import app.articledetail.ArticleDetailScope
import com.jaltevio.model.ArticleUi
import comments.CommentsCountRepository
import common.RxTimer
import schedulers.SchedulerProvider
import io.reactivex.disposables.Disposable
import logging.Logger
import subjects.ClickSubject

class CommentsCountPresenter(private val view: CommentsCountView,
                             private val commentsRepository: CommentsCountRepository,
                             private val schedulerProvider: SchedulerProvider) {
    private var disposable: Disposable? = null
    private var articleId: String? = null
    private var articleUrl: String? = null
    private var clicksSubject: ClickSubject<ArticleDetailScope.ArticleEvent>? = null

    private fun <T> schedulerTransformer() = schedulerProvider.applySchedulers<T>()

    private fun loadCommentCount(id: String, url: String) {
        // Cancels any earlier fetch so only the latest result reaches the view.
        RxTimer.dispose(disposable)

        disposable = commentsRepository.fetchCommentCount(id, url)
            .compose(schedulerTransformer())
            .subscribe({ articleCount -> renderCount(articleCount) }, Logger::error)
    }

    private fun renderCount(count: Int) {
        view.setCommentCount(count)
        if (count == 0) {
            view.showCommentLabel()
        } else {
            view.showViewLabel()
        }
    }

    fun bind(articleUi: ArticleUi) {
        articleId = articleUi.id
        articleUrl = articleUi.url
        loadCommentCount(articleId.orEmpty(), articleUrl.orEmpty())
    }

    fun refreshCount() {
        // Skips the reload while a fetch is still held, and does nothing until bind has stored an
        // id.
        if (RxTimer.isDisposed(disposable)) {
            articleId?.let { id ->
                loadCommentCount(id, articleUrl.orEmpty())
            }
        }
    }

    fun onCommentsClicked() {
        articleId?.let { id ->
            clicksSubject?.onNext(ArticleDetailScope.ArticleEvent.OpenComments(view, id))
        }
    }

    fun dispose() {
        RxTimer.dispose(disposable)
    }

    fun setClicksSubject(clicksSubject: ClickSubject<ArticleDetailScope.ArticleEvent>) {
        this.clicksSubject = clicksSubject
    }

    init {
        // Starts from zero so the view shows the comment label before any count arrives.
        renderCount(0)
    }
}
