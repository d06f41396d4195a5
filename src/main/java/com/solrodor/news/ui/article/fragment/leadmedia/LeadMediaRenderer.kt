package com.solrodor.news.ui.article.fragment.leadmedia

import android.content.Context
import app.richtext.HtmlFormatter
import colorway.ColorwayWidgetPainter
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R
import com.solrodor.news.TextSizeSource
import normelix.ImageSizeSelector
import theming.ColorResolver

/**
 * Draws the article header into [view]: heading (marked by the article's flag), lead text, image
 * with its gallery or video icon, flag, megaphone, affiliate note and first tag; the author line
 * and time are [presenter]'s.
 */
class LeadMediaRenderer(
    private val context: Context,
    private val view: LeadMediaView,
    private val presenter: LeadMediaPresenter,
    private val textSizes: TextSizeSource,
    private val imageRatioResolver: ImageSizeSelector
) {
    private var tagShown = false

    fun bind(articleUi: ArticleUi, content: Content) {
        val painter = ColorwayWidgetPainter(articleUi.articleStyle)
        val flag = articleUi.flag.orEmpty()
        val headingType = when {
            articleUi.isLive -> HeadingType.LIVE
            flag.equals(FLAG_BREAKING, true) -> HeadingType.BREAKING
            flag.equals(FLAG_EXCLUSIVE, true) -> HeadingType.EXCLUSIVE
            else -> HeadingType.NONE
        }

        if (headingType == HeadingType.LIVE) {
            view.showLiveLabel()
            view.setLiveHeadingBackground()
        } else {
            view.hideLiveLabel()
            view.clearHeadingBackground()
        }
        view.setHeading(headingFor(articleUi.headline, headingType), textSizes.h5TextSize, headingType)

        when {
            flag.equals(FLAG_LIVE, true) -> view.showLiveFlag()
            flag.isNotEmpty() -> view.showFlagText(flag, painter)
            else -> view.hideLiveFlag()
        }

        val standFirst = articleUi.standFirst
        if (standFirst.isNullOrEmpty()) {
            view.resetLeadText()
        } else {
            view.setLeadText(HtmlFormatter.formatText(standFirst, 0, 0), textSizes.subtitleTextSize)
        }

        articleUi.megaphone?.takeIf { it.isNotEmpty() }?.let {
            view.showMegaphone(it, ColorResolver.resolve(context, R.attr.colorway))
        }

        if (flag.equals(FLAG_AFFILIATE, true)) view.showAffiliate(painter) else view.hideAffiliate()

        val imageUrl = imageUrl(articleUi)
        if (imageUrl.isNullOrEmpty()) view.showPlaceholderImage(null) else view.loadImage(imageUrl, true)
        when (articleUi.leadMediaType) {
            LEAD_GALLERY -> view.showGalleryIcon()
            LEAD_VIDEO -> view.showVideoIcon()
            else -> view.disableImageClicks()
        }

        // The view adds a tag button on each call, and a holder is bound to one article only.
        val tag = articleUi.tags.firstOrNull()
        if (tag != null && !tagShown) {
            view.showTag(tag.name, painter, true)
            tagShown = true
        }

        presenter.bind(articleUi)
    }

    fun authors(): List<Author> = presenter.authors

    fun onAttached() = presenter.onAttached()

    fun onDetached() = presenter.onDetached()

    /** The image in the size picked for this screen when the article gives a template, else its large image. */
    private fun imageUrl(articleUi: ArticleUi): String? {
        val template = articleUi.imageUrlTemplate
        return if (template.isNullOrEmpty()) {
            articleUi.imageUrl
        } else {
            String.format(template, imageRatioResolver.scaledHeightSize.sizeName)
        }
    }

    /** Breaking and exclusive headings start with their label, which the view colours. */
    private fun headingFor(headline: String, headingType: HeadingType): String {
        val label = when (headingType) {
            HeadingType.BREAKING -> "BREAKING: "
            HeadingType.EXCLUSIVE -> "EXCLUSIVE: "
            else -> return headline
        }
        return if (headline.startsWith(label, true)) headline else label + headline
    }

    private companion object {
        const val FLAG_LIVE = "live"
        const val FLAG_BREAKING = "breaking"
        const val FLAG_EXCLUSIVE = "exclusive"
        const val FLAG_AFFILIATE = "affiliate"
        const val LEAD_GALLERY = "gallery"
        const val LEAD_VIDEO = "video"
    }
}
