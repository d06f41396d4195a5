/*
 * Opens the presenter's first tag when the tapped view is non-null; the view is not otherwise
 * used.
 */
package article.click

import android.view.View
import com.solrodor.news.ui.article.fragment.ArticlePresenter

internal class CoverController(private val controller: ArticlePresenter) {

    fun onTap(view: View?) {
        view?.apply {
            controller.openFirstTag()
        }
    }
}
