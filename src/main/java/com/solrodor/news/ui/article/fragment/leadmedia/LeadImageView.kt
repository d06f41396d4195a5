/*
 * A header view that inflates its layout and lets the base class find the widgets. It colours the
 * affiliate note with the theme's colorway and shows the author's job title when one is given.
 * LeadVideoView reuses it unchanged.
 */
package com.solrodor.news.ui.article.fragment.leadmedia

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.richtext.LinkTouchMovementMethod
import colorway.ColorwayWidgetPainter
import com.jaltevio.renfrewshirelive.R
import theming.ColorResolver

/** The article header with its lead image (layout article_detail_lead_media). */
open class LeadImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractLeadMediaView(context, attrs, defStyleAttr) {

    init {
        // The inflate must come first, because setup works on the widgets inside this layout.
        inflate(context, layout, this)
        setup()
    }

    /** The affiliate note takes the article's link colour and links to the affiliate explanation. */
    override fun applyColorway(colorwayWidgetPainter: ColorwayWidgetPainter) {
        // The colour comes from the theme's colorway attribute, not from the painter that is
        // passed in.
        val colorway = ColorResolver.resolve(context, R.attr.colorway)
        vArticleLeadAffiliate.setBackgroundColor(colorway)
        lblArticleLeadAffiliate.text = affiliateWarningText()
        lblArticleLeadAffiliate.movementMethod = LinkTouchMovementMethod
        lblArticleLeadAffiliate.setLinkTextColor(colorway)
    }

    override fun setAuthorJobTitle(jobTitle: String) {
        // Null-safe, so a layout without a job title view skips this quietly.
        authorJobTitleTextView?.text = jobTitle
        authorJobTitleTextView?.visibility = View.VISIBLE
    }
}
