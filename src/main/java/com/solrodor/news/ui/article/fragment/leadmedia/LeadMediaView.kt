/*
 * The calls that LeadMediaRenderer and LeadMediaPresenter make to draw an article header. They
 * cover the heading and lead text, flag, live, megaphone, tag and affiliate marks, the lead image
 * with its gallery or video icon, and the author line with avatar and time. The renderer sets the
 * article's parts on each bind, while the presenter sets the author parts, some of them later from
 * a stored author.
 */
package com.solrodor.news.ui.article.fragment.leadmedia

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import colorway.ColorwayWidgetPainter

/** The article header as LeadMediaRenderer and LeadMediaPresenter draw it. */
interface LeadMediaView {
    /**
     * The heading type lets the view style a heading that LeadMediaRenderer has prefixed with
     * "BREAKING: " or "EXCLUSIVE: ".
     */
    fun setHeading(heading: String, headingSize: Float, headingType: HeadingType)
    fun clearHeadingBackground()
    fun setLiveHeadingBackground()
    fun setLeadText(leadText: CharSequence, leadSize: Float)
    fun resetLeadText()

    fun showLiveFlag()
    fun hideLiveFlag()
    fun showLiveLabel()
    fun hideLiveLabel()
    fun showFlagText(flagText: CharSequence?, colorwayWidgetPainter: ColorwayWidgetPainter)
    fun showMegaphone(megaphone: String, @ColorInt megaphoneBgColor: Int)
    /**
     * The renderer calls this at most once per instance, because each call adds a tag button.
     */
    fun showTag(tagText: CharSequence, colorwayWidgetPainter: ColorwayWidgetPainter, enabled: Boolean)
    fun showAffiliate(colorwayWidgetPainter: ColorwayWidgetPainter)
    fun hideAffiliate()

    fun loadImage(url: String?, showRoundedCorners: Boolean)
    /**
     * Called with null when the article has no image URL.
     */
    fun showPlaceholderImage(placeholderUrl: String?)
    fun showGalleryIcon()
    fun showVideoIcon()
    fun disableImageClicks()
    fun showDuration(duration: Int)

    fun setAuthorText(authorText: CharSequence?)
    /**
     * Called only with a non-empty title, from both bind and a later stored-author lookup.
     */
    fun setAuthorJobTitle(jobTitle: String)
    /**
     * Given the placeholder_article_author drawable to show while the avatar loads.
     */
    fun loadAuthorImage(avatarUrl: String?, placeholderDrawable: Drawable?)
    fun hideAuthorImage()
    fun hideAuthorAvatar()
    fun setTimestamp(date: CharSequence?)
    fun hideTimestamp()
    /**
     * Used when no author has a name, and it also hides a time set just before.
     */
    fun hideAuthorAndTimestamp()
}
