package app.article.holder

import android.view.View
import app.articledetail.ArticleDetailScope
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import presenter.ArticlePresenter
import presenter.PresenterView

class PresenterContentHolder(
    itemView: View,
    articleDetailScope: ArticleDetailScope
) : ArticleContentHolder(itemView) {

    private val presenter: ArticlePresenter

    init {
        // itemView must implement PresenterView, or construction throws; the same presenter serves
        // every bind.
        presenter = ArticlePresenter(
            itemView as PresenterView,
            articleDetailScope.commentsRepository,
            articleDetailScope.schedulerProvider
        )
        itemView.setPresenter(presenter)
    }

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
        // Rebinds the presenter to the scope's event stream each time content is bound.
        presenter.bind(fragmentScope.events)
        (itemView as PresenterView).render(articleUi)
    }
}
