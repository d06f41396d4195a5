/*
 * Renders an article's lead block: image, heading, lead text, author, timestamp, live and flag
 * labels, tag button, megaphone and affiliate notice. Callers call bindPresenter, then setup once
 * the child views exist, then bind. bind hands the data to a LeadMediaRenderer, which calls back
 * the LeadMediaView show, hide and set methods here, and then onPostBind runs as a hook for
 * subclasses. Taps on the image, icon, author views and tag button are turned into ArticleEvent
 * values and pushed into the shared ClickSubject. Attach and detach are forwarded to the
 * presenter, so bindPresenter must run before the view is attached.
 */
package com.solrodor.news.ui.article.fragment.leadmedia

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import app.articledetail.ArticleDetailScope.ArticleEvent
import app.articledetail.ArticleDetailScope.ArticleEvent.AuthorsBlock
import app.articledetail.ArticleDetailScope.ArticleEvent.LeadMedia
import app.articledetail.ArticleDetailScope.ArticleEvent.LeadMediaTag
import app.tags.TagStyleProvider
import colorway.ColorwayWidgetPainter
import com.google.android.material.button.MaterialButton
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline
import com.solrodor.news.utils.CircleTransform
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R
import com.trinitymirror.remote.util.UrlBuilder
import app.ui.corners.CornerStyle

import images.ImageLoader

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlin.math.roundToInt

import liveflag.LiveFlagDrawableFactory

import subjects.ClickSubject

import theming.ColorResolver
import utils.durationInMinSec
import utils.reset
import views.show
/**
 * Subclasses supply applyColorway and may override layout, isAllCaps and onPostBind; the view is
 * its own click listener for every clickable child.
 */
abstract class AbstractLeadMediaView(
	context: Context,
	attrs: AttributeSet?,
	defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr), LeadMediaView, View.OnClickListener {
	/**
	 * The image and icon views are reached with safe calls in most methods, but loadImage and
	 * showPlaceholderImage need imageView to be present.
	 */
	private var imageView: ImageView? = null
	private var iconImageView: ImageView? = null
	protected lateinit var flagTextView: TextView
	private lateinit var lblArticleLeadMediaLive: TextView
	private lateinit var flLeadMediaTag: FrameLayout
	protected lateinit var headingTextView: TextView
	protected lateinit var leadTextTextView: TextView
	private lateinit var timestampTextView: TextView
	private lateinit var megaphoneTextView: TextView
	private lateinit var authorTextView: TextView
	protected lateinit var authorImageView: ImageView
	protected var authorJobTitleTextView: TextView? = null
	private lateinit var liveFlagCircleDrawable: Drawable
	/**
	 * One drawable and one animator are shared by flagTextView and the live label, so ending the
	 * animator for one also stops the pulsing dot on the other.
	 */
	protected lateinit var liveFlagCircleAnimator: ObjectAnimator
	protected lateinit var vArticleLeadAffiliate: View
	protected lateinit var lblArticleLeadAffiliate: TextView

	/**
	 * These four values stay null until setup runs; loadImage picks one matching transformation
	 * and placeholder pair from them.
	 */
	private var roundedCornerRadii: RoundedCornersTransformation? = null
	private var flatCornerRadii: RoundedCornersTransformation? = null
	private var placeholderDrawable: Drawable? = null
	private var flatPlaceholderDrawable: Drawable? = null
	/**
	 * Read by the lazy background below on its first use, so that use must come after setup or the
	 * corners get a radius of 0.
	 */
	private var cornerRadius: Int = 0


	private val imageNotAvailableBackgroundDrawable by lazy {
		val gradientDrawable = GradientDrawable()
		gradientDrawable.setColor(ColorResolver.getColor(context, R.color.colorSurfaceVariant))

		val corners = CornerStyle.AllCorners
		val cornerRadii = CornerStyle.cornerRadii(corners, cornerRadius.toFloat())
		gradientDrawable.setCornerRadii(cornerRadii)

		gradientDrawable
	}

	private lateinit var lblArticleLeadVideoDuration: TextView
	private lateinit var btnTag: Button
	private lateinit var clicksSubject: ClickSubject<ArticleEvent>
	protected lateinit var presenter: LeadMediaRenderer
	
	open val layout: Int = R.layout.article_detail_lead_media

	/**
	 * The presenter drives all rendering through this view's callbacks; onPostBind runs only after
	 * those calls return.
	 */
	open fun bind(articleUi: ArticleUi, content: Content) {
		presenter.bind(articleUi, content)
		onPostBind()
	}

	open fun onPostBind() {}

	/**
	 * findViewById runs here, so the layout's children must already be present; every lateinit
	 * view must be bound before any presenter callback uses it.
	 */
	fun setup() {
		layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
		bindViews()
		setClickListeners()
		initLiveFlagCircle()

		cornerRadius = resources.getDimensionPixelSize(R.dimen.lead_image_rounded_corners)

		roundedCornerRadii = RoundedCornersTransformation(
			cornerRadius,
			0,
			RoundedCornersTransformation.CornerType.ALL
		)

		// A zero-radius transformation lets flat images go through the same loader chain as
		// rounded ones.
		flatCornerRadii = RoundedCornersTransformation(
			0,
			0,
			RoundedCornersTransformation.CornerType.ALL
		)

		placeholderDrawable = ResourcesCompat.getDrawable(
			resources,
			R.drawable.placeholder_solid_gray_article_detail,
			context.theme
		)

		flatPlaceholderDrawable = ResourcesCompat.getDrawable(
			resources,
			R.drawable.placeholder_solid_gray_article_detail_flat_corners,
			context.theme
		)
	}

	abstract fun applyColorway(colorwayWidgetPainter: ColorwayWidgetPainter)

	override fun hideTimestamp() {
		// INVISIBLE keeps the timestamp's space, so views constrained to it do not move.
		timestampTextView.visibility = View.INVISIBLE
	}

	/**
	 * Both fields are lateinit; bind, onAttachedToWindow and onClick throw if this has not been
	 * called first.
	 */
	fun bindPresenter(presenter: LeadMediaRenderer, clicks: ClickSubject<ArticleEvent>) {
		this.presenter = presenter
		this.clicksSubject = clicks
	}

	/**
	 * The dot sits at the text's start edge, and the animator is started each time the flag is
	 * shown.
	 */
	override fun showLiveFlag() {
		flagTextView.compoundDrawablePadding =
			resources.getDimensionPixelSize(R.dimen.teaser_live_flag_compound_drawable_padding)
		flagTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
			liveFlagCircleDrawable,
			null,
			null,
			null
		)
		liveFlagCircleAnimator.start()
		flagTextView.visibility = View.VISIBLE
		flagTextView.text = context.getString(R.string.live)
	}

	/**
	 * Uses the same dot drawable and animator as showLiveFlag, on the separate live label.
	 */
	override fun showLiveLabel() {
		lblArticleLeadMediaLive.compoundDrawablePadding =
			resources.getDimensionPixelSize(R.dimen.teaser_live_flag_compound_drawable_padding)
		lblArticleLeadMediaLive.setCompoundDrawablesRelativeWithIntrinsicBounds(
			liveFlagCircleDrawable,
			null,
			null,
			null
		)
		liveFlagCircleAnimator.start()
		lblArticleLeadMediaLive.visibility = VISIBLE
	}

	/**
	 * With both affiliate views gone, the image's top is reattached to the bottom of the lead text
	 * to close the gap. The constraints are cloned from the current layout, changed and applied
	 * back.
	 */
	override fun hideAffiliate() {
		lblArticleLeadAffiliate.visibility = View.GONE
		vArticleLeadAffiliate.visibility = View.GONE
		val constraintSet = ConstraintSet()
		constraintSet.clone(this)
		constraintSet.connect(
			R.id.article_lead_media_image_view,
			ConstraintSet.TOP,
			R.id.article_lead_media_lead_text,
			ConstraintSet.BOTTOM,
		)
		constraintSet.applyTo(this)
	}

	override fun showAffiliate(colorwayWidgetPainter: ColorwayWidgetPainter) {
		lblArticleLeadAffiliate.visibility = View.VISIBLE
		vArticleLeadAffiliate.visibility = View.VISIBLE
		applyColorway(colorwayWidgetPainter)
	}

	/**
	 * Turns the phrase "Tap here" inside the string resource into a bold link with no underline to
	 * the affiliate warning URL. The span length of 8 is the length of that phrase; if it starts
	 * at index 30, the span covers 30 to 38.
	 */
	fun affiliateWarningText(): Spannable {
		val rawAffiliateWarningText =
			resources.getString(R.string.article_lead_media_affiliate_warning)
		val startOfTapHere = rawAffiliateWarningText.indexOf("Tap here")
		val affiliateWarningText =
			Spannable.Factory.getInstance().newSpannable(rawAffiliateWarningText)
		affiliateWarningText.setSpan(
			URLSpanBoldAndNoUnderline(affiliateWarningUrl()),
			startOfTapHere,
			startOfTapHere + 8,
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		return affiliateWarningText
	}

	/**
	 * The URL is built from the app domain string resource.
	 */
	private fun affiliateWarningUrl(): String = UrlBuilder.buildAffiliateWarningUrl(resources.getString(R.string.main_app_domain))

	override fun clearHeadingBackground() {
		headingTextView.setBackgroundColor(Color.TRANSPARENT)
	}

	override fun setLiveHeadingBackground() {
		headingTextView.setBackgroundColor(ColorResolver.getColor(context, R.color.colorLiveBreakingSurface))
	}

	override fun showMegaphone(megaphone: String, @ColorInt megaphoneBgColor: Int) {
		megaphoneTextView.visibility = View.VISIBLE
		megaphoneTextView.setBackgroundColor(megaphoneBgColor)
		megaphoneTextView.text = megaphone
	}

	/**
	 * Each lateinit field must find its id in the inflated layout. authorJobTitleTextView is
	 * nullable, so a missing id there is tolerated.
	 */
	private fun bindViews() {
		imageView = findViewById(R.id.article_lead_media_image_view)
		iconImageView = findViewById(R.id.article_lead_media_image_icon)
		flagTextView = findViewById(R.id.lblArticleLeadMediaSubType)
		lblArticleLeadMediaLive = findViewById(R.id.lblArticleLeadMediaLive)
		flLeadMediaTag = findViewById(R.id.flLeadMediaTag)
		headingTextView = findViewById(R.id.article_lead_media_heading)
		leadTextTextView = findViewById(R.id.article_lead_media_lead_text)
		authorImageView = findViewById(R.id.article_lead_media_author_image)
		authorTextView = findViewById(R.id.article_lead_media_author_name)
		authorJobTitleTextView = findViewById(R.id.article_lead_media_author_job_title)
		timestampTextView = findViewById(R.id.article_lead_media_timestamp)
		megaphoneTextView = findViewById(R.id.lblArticleLeadMegaphone)
		vArticleLeadAffiliate = findViewById(R.id.vArticleLeadAffiliate)
		lblArticleLeadAffiliate = findViewById(R.id.lblArticleLeadAffiliate)
		lblArticleLeadVideoDuration = findViewById(R.id.lblArticleLeadDuration)
	}

	/**
	 * The background and FIT_CENTER left by showPlaceholderImage are undone first, because both
	 * methods share the image view. Rounded corners select both the rounded transformation and the
	 * matching placeholder.
	 */
	override fun loadImage(url: String?, showRoundedCorners: Boolean) {
		imageView?.background = null
		imageView?.scaleType = ImageView.ScaleType.CENTER_CROP

		val radii = if (showRoundedCorners) roundedCornerRadii else flatCornerRadii
		val placeholder = if (showRoundedCorners) placeholderDrawable else flatPlaceholderDrawable



		ImageLoader
			.with(context)
			.load(url)
			.transform(radii!!)
			.placeholder(placeholder)
			.into(imageView!!)
	}

	/**
	 * The current image is cleared and a rounded surface-coloured background is set. The app logo
	 * is loaded with FIT_CENTER so it is not cropped, and it is also used as its own placeholder.
	 * The size set here stays in the layout params, because loadImage changes only the background
	 * and scale type.
	 */
	override fun showPlaceholderImage(placeholderUrl: String?) {

		imageView?.setImageDrawable(null)

		imageView?.background = imageNotAvailableBackgroundDrawable

		imageView?.scaleType = ImageView.ScaleType.FIT_CENTER
		setImageSize(mainImageWidth, resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_height))

		val placeholderDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_app_logo)

		ImageLoader
			.with(context)
			.load(placeholderDrawable)
			.placeholder(placeholderDrawable)
			.into(imageView!!)

	}

	private val mainImageWidth: Int
		get() = 0

	/**
	 * Assigning the layout params back to the view is what triggers the new layout.
	 */
	private fun setImageSize(width: Int, height: Int) {
		val layoutParams = imageView?.layoutParams
		layoutParams?.width = width
		layoutParams?.height = height
		imageView?.layoutParams = layoutParams
	}

	/**
	 * The tag button is not included because it does not exist until showTag creates it.
	 */
	private fun setClickListeners() {
		imageView?.setOnClickListener(this)
		iconImageView?.setOnClickListener(this)
		authorTextView.setOnClickListener(this)
		authorImageView.setOnClickListener(this)
	}

	/**
	 * Bounds are set to the drawable's intrinsic size, and the animator is created to drive that
	 * drawable.
	 */
	private fun initLiveFlagCircle() {
		liveFlagCircleDrawable = LiveFlagDrawableFactory.createDrawable(context)
		liveFlagCircleDrawable.setBounds(
			Rect(
				0, 0,
				liveFlagCircleDrawable.intrinsicWidth, liveFlagCircleDrawable.intrinsicHeight
			)
		)
		liveFlagCircleAnimator = LiveFlagDrawableFactory.createAnimator(liveFlagCircleDrawable)
	}

	/**
	 * A colour span marks the heading's leading label for EXCLUSIVE and BREAKING; the colour is
	 * chosen from the heading type. For "BREAKING: Road closed", characters 0 to 10 get
	 * colorLiveBreaking and the rest keep the default colour. LIVE headings are instead pushed
	 * right, past the live label.
	 */
	override fun setHeading(heading: String, headingSize: Float, headingType: HeadingType) {

		// Destructuring follows the constructor order of HeadingParameters. The span ranges 0..11
		// and 0..10 cover the "EXCLUSIVE: " and "BREAKING: " labels; the heading must be at least that
		// long, or setSpan throws.
		val (source, start, end, colorRes) = when (headingType) {
			HeadingType.LIVE -> HeadingParameters(heading)
			HeadingType.EXCLUSIVE -> HeadingParameters(
				heading,
				0,
				11,
				R.color.colorExclusive
			)
			HeadingType.BREAKING -> HeadingParameters(
				heading,
				0,
				10,
				R.color.colorLiveBreaking
			)
			else -> HeadingParameters(heading)
		}

		// A colorRes of -1 is the default in HeadingParameters and means no span, so LIVE and the
		// other types show plain text.
		val charSequence: CharSequence = if (colorRes == -1) source else SpannableString(source).apply {
			setSpan(
				ForegroundColorSpan(ColorResolver.getColor(context, colorRes)),
				start,
				end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		}

		headingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, headingSize)
		headingTextView.text = charSequence
		if (headingType == HeadingType.LIVE) {
			// Pad the heading with spaces so its text starts after the live label.
			if (ViewCompat.isLaidOut(lblArticleLeadMediaLive) && !lblArticleLeadMediaLive.isLayoutRequested) {
				val liveWidth = lblArticleLeadMediaLive.width.toFloat()
				val blankSpace = headingTextView.paint.measureText(" ")
				// Example: a live label 120 px wide and a space 6 px wide give 20, plus 2 for a
				// gap, so 22 spaces.
				val blankCharsCount = (liveWidth / blankSpace).roundToInt() + 2
				val blank = " ".repeat(blankCharsCount)
				// This replaces the text set above; LIVE headings carry no span, so no colour is
				// lost.
				headingTextView.text = blank + heading
			} else {
				// If the label has not been measured, the padding waits for its next layout. The
				// listener removes itself, so the padding is applied once.
				lblArticleLeadMediaLive.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
					override fun onLayoutChange(
						view: View,
						left: Int,
						top: Int,
						right: Int,
						bottom: Int,
						oldLeft: Int,
						oldTop: Int,
						oldRight: Int,
						oldBottom: Int
					) {
						view.removeOnLayoutChangeListener(this)
						val liveWidth = lblArticleLeadMediaLive.width.toFloat()
						val blankSpace = headingTextView.paint.measureText(" ")
						val blankCharsCount = (liveWidth / blankSpace).roundToInt() + 2
						val blank = " ".repeat(blankCharsCount)
						headingTextView.text = blank + heading
					}
				})
			}
		}
	}

	/**
	 * Defaults describe a heading with no colour span; start and end matter only when colorRes is
	 * not -1.
	 */
	private data class HeadingParameters(
		val heading: String,
		val start: Int = 0,
		val end: Int = 0,
		@ColorRes val colorRes: Int = -1
	)

	override fun setLeadText(leadText: CharSequence, leadSize: Float) {
		leadTextTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, leadSize)
		leadTextTextView.text = leadText
	}

	override fun resetLeadText() {
		leadTextTextView.reset()
	}

	/**
	 * Subclasses override this to show the tag button's text in capitals.
	 */
	open fun isAllCaps() = false

	/**
	 * Each call builds a new MaterialButton styled by the colorway painter and adds it to the tag
	 * container.
	 */
	override fun showTag(
		tagText: CharSequence,
		colorwayWidgetPainter: ColorwayWidgetPainter,
		enabled: Boolean
	) {
		btnTag = MaterialButton(
			context,
			null,
			TagStyleProvider().getButtonStyle(colorwayWidgetPainter)
		).apply {
			// This id is what routes the button's clicks to LeadMediaTag in onClick.
			id = R.id.btnArticleDetailTag
		}

		btnTag.text = tagText
		btnTag.isAllCaps = isAllCaps()
		flLeadMediaTag.addView(btnTag)
		// A disabled tag gets no listener or tooltip, so it never sends LeadMediaTag.
		if (enabled) {
			btnTag.setOnClickListener(this)
			TooltipCompat.setTooltipText(btnTag, resources.getString(R.string.article_lead_media_tag_tooltip))
		} else {
			btnTag.isEnabled = false
		}
	}

	/**
	 * Only the author name and image are hidden, and INVISIBLE keeps their space. The timestamp
	 * stays visible and is moved to the left guideline.
	 */
	override fun hideAuthorAndTimestamp() {
		authorImageView.visibility = View.INVISIBLE
		authorTextView.visibility = View.INVISIBLE
		constrainTimestampToGuideline()
	}

	/**
	 * The animator is ended and the dot removed, so a plain flag can replace a live flag in the
	 * same view. The colorway painter is not used here.
	 */
	override fun showFlagText(flagText: CharSequence?, colorwayWidgetPainter: ColorwayWidgetPainter) {
		liveFlagCircleAnimator.end()
		flagTextView.compoundDrawablePadding = 0
		flagTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
		flagTextView.visibility = View.VISIBLE
		flagTextView.text = flagText
	}

	override fun setAuthorText(authorText: CharSequence?) {
		authorTextView.text = authorText
	}

	override fun setAuthorJobTitle(jobTitle: String) {
	}

	override fun setTimestamp(date: CharSequence?) {
		timestampTextView.text = date
	}

	override fun hideAuthorAvatar() {
		authorImageView.visibility = View.GONE
	}

	override fun hideAuthorImage() {
		authorImageView.visibility = View.GONE
	}

	override fun loadAuthorImage(avatarUrl: String?, placeholderDrawable: Drawable?) {
		ImageLoader
			.with(context)
			.load(avatarUrl)
			.transform(CircleTransform(context))
			.placeholder(placeholderDrawable)
			.into(authorImageView)
	}

	/**
	 * Ending the shared animator here also stops the dot on the live label if it is showing.
	 */
	override fun hideLiveFlag() {
		liveFlagCircleAnimator.end()
		flagTextView.compoundDrawablePadding = 0
		flagTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
		flagTextView.visibility = View.GONE
	}

	override fun hideLiveLabel() {
		liveFlagCircleAnimator.end()
		lblArticleLeadMediaLive.setVisibility(View.GONE)
	}

	/**
	 * Making the image clickable lets its taps reach onClick as LeadMedia, the same event the icon
	 * sends.
	 */
	override fun showGalleryIcon() {
		imageView?.isClickable = true
		iconImageView?.let {
			it.setImageResource(R.drawable.ic_fab_gallery)
			it.show()
			TooltipCompat.setTooltipText(
				it,
				it.resources.getString(R.string.article_content_cover_gallery_tooltip)
			)
		}
	}

	override fun showVideoIcon() {
		imageView?.isClickable = true
		iconImageView?.let {
			it.setImageResource(R.drawable.ic_play)
			it.show()
			TooltipCompat.setTooltipText(
				it,
				it.resources.getString(R.string.article_content_cover_video_tooltip)
			)
		}
	}

	/**
	 * The icon is removed from the layout entirely, so neither the image nor the icon can send
	 * LeadMedia.
	 */
	override fun disableImageClicks() {
		imageView?.isClickable = false
		iconImageView?.visibility = View.GONE
	}

	override fun showDuration(duration: Int) {
		lblArticleLeadVideoDuration.text = duration.durationInMinSec()
		lblArticleLeadVideoDuration.visibility = VISIBLE
	}

	/**
	 * The timestamp's end constraint is cleared and its start is tied to the left guideline with a
	 * margin of 0.
	 */
	private fun constrainTimestampToGuideline() {
		val constraintSet = ConstraintSet()
		constraintSet.clone(this)
		constraintSet.clear(
			R.id.article_lead_media_timestamp,
			ConstraintSet.END,
		)
		constraintSet.connect(
			R.id.article_lead_media_timestamp,
			ConstraintSet.START,
			R.id.article_lead_media_left_guideline,
			ConstraintSet.START,
			0
		)
		constraintSet.applyTo(this)
	}

	/**
	 * presenter is lateinit, so bindPresenter must run before the view enters a window.
	 */
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		presenter.onAttached()
	}

	/**
	 * The presenter is told before the superclass detaches, so it can still act while the view is
	 * attached.
	 */
	override fun onDetachedFromWindow() {
		presenter.onDetached()
		super.onDetachedFromWindow()
	}

	/**
	 * Clicks are sent by view id. Author taps carry presenter.authors(), and any other id sends
	 * nothing.
	 */
	override fun onClick(v: View) {
		when (v.id) {
			R.id.article_lead_media_image_view, R.id.article_lead_media_image_icon -> this.clicksSubject.onNext(
				LeadMedia(v)
			)
			R.id.article_lead_media_author_name, R.id.article_lead_media_author_image -> this.clicksSubject.onNext(
				AuthorsBlock(v, presenter.authors())
			)
			R.id.btnArticleDetailTag -> this.clicksSubject.onNext(LeadMediaTag(v))
		}
	}
}
