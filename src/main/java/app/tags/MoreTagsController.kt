/*
 * Decides whether an article's tags after the first are shown, and turns tag clicks into article
 * events. bind must reach the show path before onTagClicked runs, since only that path sets the
 * click subject.
 */
package app.tags

import app.articledetail.ArticleDetailScope.ArticleEvent
import subjects.ClickSubject
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Tag

class MoreTagsController {

    private lateinit var clicksSubject: ClickSubject<ArticleEvent>

    fun bind(
        articleUi: ArticleUi,
        moreTagsView: MoreTagsViewContract,
        clicks: ClickSubject<ArticleEvent>
    ) {

        if (articleUi.tags.isNullOrEmpty()) {
            moreTagsView.hide()
            return
        }

        // The first tag is shown elsewhere, only the remaining ones are listed here
        val moreTags = articleUi.tags.subList(1, articleUi.tags.size)
            // One tag, e.g. [a], gives subList(1, 1), which is empty, so the view hides.
            if (moreTags.isNullOrEmpty()) {
                moreTagsView.hide()
                return
            }

        moreTagsView.setTags(moreTags, articleUi.tagsTitle)

        if (articleUi.isTopDividerHidden)
            moreTagsView.hideTopDivider()
        else
            moreTagsView.showTopDivider()

        moreTagsView.show()
        this.clicksSubject = clicks

    }

    fun onTagClicked(tag: Tag) {
        clicksSubject.onNext(ArticleEvent.MoreTags(tag))
    }

}
