/*
 * On each bind, the holder's single MoreTagsController is bound to the article, the tags view and
 * the fragment clicks, and is then handed to the view.
 */
package app.article.holder

import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import app.tags.MoreTagsController
import app.tags.MoreTagsView

class MoreTagsHolder(private val moreTagsView: MoreTagsView) : ArticleContentHolder(moreTagsView) {

    private val controller = MoreTagsController()

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        controller.bind(articleUi, moreTagsView, fragmentScope.clicks)
        moreTagsView.setController(controller)
    }
}
