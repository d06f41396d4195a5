package app.article.holder

import android.view.View
import app.articledetail.ArticleDetailView
import app.elrivo.ElriVoView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import util.ActivityHelper

class FooterHolder(view: View?, private val elriVoView: ElriVoView) : ArticleContentHolder(view) {
    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // The hosting activity must implement ArticleDetailView, or the cast throws. The footer
        // articles are requested by article id on every bind; a view without a controller shows none.
        val activity = ActivityHelper.getActivity(itemView)
        val articleDetailView = activity as ArticleDetailView
        val controller = articleDetailView.footerController
        controller?.showNextArticles(articleUi.articleId, elriVoView)
    }
}
