/*
 * Shows only the visible authors of an article in the activity that hosts the view.
 */
package article.click

import android.view.View
import app.articledetail.ArticleDetailView
import com.jaltevio.model.Author
import util.ActivityHelper
import io.reactivex.Observable

internal class AuthorListBinder  {

    /**
     * Filters through RxJava and blocks until the list is built, so visible authors keep their
     * original order.
     */
    private fun filterAuthors(authors: List<Author>): List<Author> {
        return Observable.fromIterable(authors)
            .filter { it.isVisible }
            .toList()
            .blockingGet()
    }

    fun bindAuthors(view: View, authors: List<Author>) {
        val articleView = ActivityHelper.getActivity(view) as ArticleDetailView?
        articleView?.showAuthors(filterAuthors(authors))
    }
}
