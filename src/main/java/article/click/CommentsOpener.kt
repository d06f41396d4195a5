/*
 * Opens comments when the view's activity is an ArticleDetailView; for any other activity or a
 * null view, nothing happens.
 */
package article.click

import android.view.View
import app.android.findActivity
import app.articledetail.ArticleDetailView

internal class CommentsOpener  {

    fun openComments(view: View?) {
        val activity = view?.context?.findActivity() as? ArticleDetailView
        activity?.openComments()
    }
}
