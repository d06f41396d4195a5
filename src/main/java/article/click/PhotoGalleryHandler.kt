/*
 * Opens the photo gallery activity for a piece of content, titled with the presenter's title.
 */
package article.click

import android.content.Context
import android.view.View
import app.article.holder.ArticleContentHolder.ContentActionListener
import app.cover.CoverBase
import com.solrodor.news.ui.article.fragment.ArticlePresenter
import com.solrodor.news.ui.gallery.list.PhotoGalleryActivity
import com.jaltevio.model.Content

class PhotoGalleryHandler(private val fragmentController: ArticlePresenter) : ContentActionListener {
    /**
     * No connectivity check is made, and content is passed to PhotoGalleryActivity.newIntent even
     * when null.
     */
    override fun performAction(context: Context, content: Content?) {
        val intent = PhotoGalleryActivity.newIntent(context, content, fragmentController.title)
        fragmentController.startIntent(intent)
    }

    fun handleClick(view: View, cover: CoverBase?) {
        performAction(view.context, cover?.content)
    }
}
