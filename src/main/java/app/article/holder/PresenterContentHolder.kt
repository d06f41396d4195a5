/*
 * Shows an article's comment count. A CommentsCountPresenter is built once per holder around the
 * item view and wired to the scope's repository and schedulers. Each bind points the presenter at
 * the fragment's click stream, then binds the article.
 */
package app.article.holder

import android.view.View
import app.articledetail.ArticleDetailScope
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import comments2.CommentsCountPresenter
import comments2.CommentsCountView

class PresenterContentHolder(
    itemView: View,
    articleDetailScope: ArticleDetailScope
) : ArticleContentHolder(itemView) {

    private val presenter: CommentsCountPresenter

    init {
        // itemView must be a CommentsCountView, or construction throws; the same presenter serves
        // every bind.
        presenter = CommentsCountPresenter(
            itemView as CommentsCountView,
            articleDetailScope.commentsRepository,
            articleDetailScope.schedulerProvider
        )
        // itemView is smart-cast by the cast above, so the view gets back the presenter that
        // drives it.
        itemView.setPresenter(presenter)
    }

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
        // The clicks subject is set on every bind, before the view binds, so clicks go to the
        // current fragment scope.
        presenter.setClicksSubject(fragmentScope.clicks)
        (itemView as CommentsCountView).bind(articleUi)
    }
}
