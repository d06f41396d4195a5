/*
 * Binds a factbox content block. It draws a panel with rounded corners and one cut corner, filled
 * with a tint of the primary colour, then fills a title, a paragraph body, an optional sponsorship
 * line, an optional affiliate warning and, when the content has an image, an image panel.
 * bindContent runs these steps in a fixed order. FactboxStyler supplies the shape and colour.
 * Sponsorship data is read from the generic Content name, value and url fields. The image panel
 * and its renderer are created lazily on the first bind that needs them, then reused by later
 * binds of the same holder.
 */
package app.article.holder

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.articledetail.ArticleDetailScope
import app.cover.CoverBase
import app.cover.ImageCover
import app.richtext.LinkTouchMovementMethod
import com.google.android.material.shape.MaterialShapeDrawable
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R
import com.trinitymirror.remote.util.UrlBuilder
import utils.isValidId
import views.hide
import views.show
import widgets.FactboxView

/**
 * scope supplies the text sizes, the placeholder factory and the image ratio resolver used below.
 */
class FactboxHolder(view: View, val scope: ArticleDetailScope) : ArticleContentHolder(view) {

    /**
     * Stays null until the first bind whose content has an image URL; it is set together with
     * factboxRenderer.
     */
    private var factboxLayout: FactboxView? = null

    private var factboxRenderer: ImageCover? = null

    private val styler = FactboxStyler()

    private val titleView by lazy {
        itemView.findViewById<TextView>(R.id.article_content_factbox_title)
    }

    private val sponsorshipView by lazy {
        itemView.findViewById<TextView>(R.id.article_content_factbox_sponsorship)
    }

    private val bodyView by lazy {
        itemView.findViewById<ParagraphContentTypeView>(R.id.article_content_factbox_body)
    }

    private val affiliateView by lazy {
        itemView.findViewById<TextView>(R.id.article_content_factbox_affiliate)
    }

    private val textSizes by lazy { scope.textSizeProvider }

    private val placeholderProvider by lazy { scope.placeholderFactory }

    /**
     * Rebuilt on every read from the main_app_domain string resource.
     */
    private val warningUrl: String get() {
        return UrlBuilder.buildAffiliateWarningUrl(itemView.resources.getString(R.string.main_app_domain))
    }

    /**
     * These lines read the lazy views, so the row layout must contain all three ids or the holder
     * fails as soon as it is built. The link movement method goes on each text view that later
     * receives URL spans.
     */
    init {
        bodyView.movementMethod = LinkTouchMovementMethod
        sponsorshipView.movementMethod = LinkTouchMovementMethod
        sponsorshipView.setLinkTextColor(
                ContextCompat.getColor(itemView.context, R.color.colorPrimaryVariant)
        )
        affiliateView.movementMethod = LinkTouchMovementMethod
        affiliateView.setLinkTextColor(
                ContextCompat.getColor(itemView.context, R.color.colorPrimaryVariant)
        )
    }

    /**
     * Inserts the panel at child index 2 of the row. The row must therefore be a LinearLayout that
     * already has at least two children, or addView throws. The large margin is applied on top,
     * start and end, with none at the bottom.
     */
    private fun createFactboxView() {
        val currentView = this.itemView
        val context = currentView.context
        factboxRenderer = ImageCover(
                context = context,
                config = CoverBase.plainConfig,
                imageRatioResolver = scope.imageRatioResolver,
        )
        factboxLayout = FactboxView(context)
        with(factboxLayout!!) {
            bindPlaceholder(placeholderProvider, this)
            val margin = itemView.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = margin
                marginStart = margin
                marginEnd = margin
            }
            (itemView as LinearLayout).addView(this, 2, layoutParams)
        }
    }

    /**
     * Needs both a valid commercial id and the exact, case-sensitive type AFFILIATE.
     */
    private fun Content.isAffiliate() = isCommercial() && sponsorType == "AFFILIATE"

    /**
     * A null commercialId is treated as 0 before the isValidId check.
     */
    private fun Content.isCommercial() = (commercialId?.toInt() ?: 0).isValidId()

    /**
     * All three conditions must hold, which lets buildSponsorshipText use sponsor!! safely.
     */
    private fun Content.hasSponsorship(): Boolean {
        return isCommercial() && !sponsor.isNullOrEmpty() && !sponsorType.isNullOrEmpty()
    }

    /**
     * Sponsorship data rides in generic Content fields: name holds the sponsor, value its type,
     * url its link.
     */
    private val Content.sponsor: String? get() = name

    private val Content.sponsorType: String? get() = value

    private val Content.sponsorUrl: String? get() = url

    /**
     * For affiliate blocks the body's bottom margin is set to 0 so the warning follows it
     * directly. The warning is shown at the caption text size.
     */
    private fun updateAffiliate(content: Content) {
        if (content.isAffiliate()) {
            val layoutParams = bodyView.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = 0
            affiliateView.text = buildAffiliateWarning()
            affiliateView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                textSizes.captionTextSize
            )
            affiliateView.show()
        } else {
            affiliateView.hide()
        }
    }

    /**
     * The presence of an image URL alone decides whether the image panel is shown for this block.
     */
    private fun bindFactbox(ui: ArticleUi, content: Content) {
        val imageUrl = content.imageUrl
        if (imageUrl != null) {
            if (factboxLayout == null) {
                createFactboxView()
            }
            factboxLayout!!.visibility = View.VISIBLE
            factboxRenderer!!.bind(factboxLayout!!, ui, content)
        } else {
            // Without an image, an already-created factbox is hidden rather than removed; the next
            // block with an image shows it again.
            factboxLayout?.visibility = View.GONE
        }
    }

    private fun updateSponsorship(content: Content) {
        if (content.hasSponsorship()) {
            sponsorshipView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                textSizes.subtitleTextSize,
            )
            sponsorshipView.text = buildSponsorshipText(content)
            sponsorshipView.show()
        } else {
            sponsorshipView.hide()
        }
    }

    /**
     * Only the first "Tap here" in the localized string is linked. For "Tap here to read more" the
     * span covers 0 to 8. If the string lacks the phrase, indexOf returns -1 and setSpan throws.
     */
    private fun buildAffiliateWarning(): Spanned {
        val url = warningUrl
        val resources = itemView.resources
        val text = resources.getString(R.string.article_lead_media_affiliate_warning)
        val start = text.indexOf("Tap here")
        val spannable = Spannable.Factory.getInstance().newSpannable(text)
        val span = URLSpanBoldAndNoUnderline(url)
        spannable.setSpan(span, start, start + "Tap here".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Known types map to localized prefixes, and any other type is shown as it stands. For
     * example, PARTNERSHIP with sponsor Acme gives the partnership prefix, a space and Acme, with
     * Acme linked when a URL is present.
     */
    private fun buildSponsorshipText(content: Content): Spannable {
        val sponsor = content.sponsor!!
        val type = content.sponsorType
        val sponsorUrl = content.sponsorUrl
        val resources = itemView.resources
        val prefix = when (type) {
            "ASSOCIATION" -> resources.getString(R.string.article_content_factbox_association_with)
            "PARTNERSHIP" -> resources.getString(R.string.article_content_factbox_partnership_with)
            "AFFILIATE" -> resources.getString(R.string.article_content_factbox_affiliate)
            "SPONSORED" -> resources.getString(R.string.article_content_factbox_sponsored_by)
            "STANDARD" -> resources.getString(R.string.article_content_factbox_advertiser_content)
            else -> type
        }
        val spannableBuilder = SpannableStringBuilder(prefix)
        spannableBuilder.append(" ")
        spannableBuilder.append(sponsor)
        // set a link to the sponsor if possible
        if (sponsorUrl != null && sponsorUrl.isNotEmpty()) {
            // The span covers the first occurrence of the sponsor text. That is the copy after the
            // prefix and space, unless the prefix itself already contains the sponsor text.
            val start = spannableBuilder.indexOf(sponsor)
            val end = start + sponsor.length
            val sponsorSpan = URLSpanBoldAndNoUnderline(sponsorUrl)
            spannableBuilder.setSpan(sponsorSpan, start, end, 0)
        }
        return spannableBuilder
    }

    /**
     * Rebuilt on every bind, so a change of theme is reflected in the fill colour.
     */
    private fun createBackground(ui: ArticleUi): MaterialShapeDrawable {

        val res = itemView.resources
        val cutRadius = res.getDimensionPixelSize(R.dimen.article_detail_factbox_cut_corner_radius).toFloat()
        val roundRadius = res.getDimensionPixelSize(R.dimen.viewMarginSmall).toFloat()
        val backgroundAppearance = createShapeAppearance(roundRadius, cutRadius)
        val backgroundDrawable = MaterialShapeDrawable(backgroundAppearance)
        backgroundDrawable.fillColor = ColorStateList.valueOf(getBackgroundColor(ui, itemView.context))

        return backgroundDrawable
    }


    /**
     * The background, title and body are set first, then sponsorship, affiliate and the image
     * panel. updateAffiliate casts the body's layout params, so the body must sit inside a
     * LinearLayout.
     */
    override fun bindContent(articleUi: ArticleUi, content: Content) {
        this.itemView.background = createBackground(articleUi)
        titleView.text = content.title
        titleView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            textSizes.h5TextSize,
        )
        bodyView.setParagraphText(content.text, textSizes)

        updateSponsorship(content)
        updateAffiliate(content)
        bindFactbox(articleUi, content)
    }

    /**
     * Public pass-through to FactboxStyler, as is getBackgroundColor.
     */
    fun createShapeAppearance(roundRadius: Float, cutRadius: Float)
            = styler.createShapeAppearance(roundRadius, cutRadius)

    fun getBackgroundColor(articleUi: ArticleUi, context: Context) =
        styler.computeBackgroundColor(articleUi, context)

    companion object
}
