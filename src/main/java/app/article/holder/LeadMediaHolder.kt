/*
 * Binds the lead media row, which must be an AbstractLeadMediaView. The constructor builds one
 * LeadMediaPresenter from the scope's author repository, time formatter and scheduler. It wraps
 * that presenter, with the text sizes and image ratio resolver, in a LeadMediaRenderer created
 * once per holder. Each bind attaches the renderer to the view before binding the article and
 * content.
 */
package app.article.holder

import android.view.View
import app.articledetail.ArticleDetailScope
import com.solrodor.news.ui.article.fragment.leadmedia.AbstractLeadMediaView
import com.solrodor.news.ui.article.fragment.leadmedia.LeadMediaPresenter
import com.solrodor.news.ui.article.fragment.leadmedia.LeadMediaRenderer
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class LeadMediaHolder(itemView: View, articleDetailScope: ArticleDetailScope) :
    ArticleContentHolder(itemView) {

    private val renderer: LeadMediaRenderer

    init {
        val context = itemView.context

        // The cast throws if the inflated view is not an AbstractLeadMediaView.
        val leadView = itemView as AbstractLeadMediaView
        val authorRepository = articleDetailScope.authorRepository
        val timeFormatter = articleDetailScope.timeFormatter
        val scheduler = articleDetailScope.schedulerProvider
        val presenter = LeadMediaPresenter(
            context, leadView, authorRepository, timeFormatter, scheduler
        )
        val textSizes = articleDetailScope.textSizeProvider
        val imageRatioResolver = articleDetailScope.imageRatioResolver

        renderer = LeadMediaRenderer(
            context, leadView, presenter, textSizes,
            imageRatioResolver
        )
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val leadMedia = itemView as AbstractLeadMediaView

        // Rebound on each bind with the fragment scope's clicks, which are set in bind.
        leadMedia.bindPresenter(renderer, fragmentScope.clicks)
        leadMedia.bind(articleUi, content)

    }
}
