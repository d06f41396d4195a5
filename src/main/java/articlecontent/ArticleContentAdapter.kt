/*
 * Feeds a RecyclerView with the rows of one article. A ContentList, built from the article's
 * flags, holds the items. getItemViewType maps each item to an integer view type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder passes the fragment scope,
 * the article and the item to that holder's bind. View types are chosen in two stages: first by
 * the item's class, then, for ordinary content, by its type string. Items that match nothing get a
 * placeholder holder, and the case is reported to Crashlytics. After clear() drops the list, the
 * count is zero, and methods that dereference the list with !! throw.
 */
package articlecontent

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.article.list.ContentList

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentBannerAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentExtraMpuAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentMpuAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentTeadsAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleLeadContent
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleWebContent
import com.solrodor.news.ui.article.fragment.adapter.content.BottomSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.CommentCountContent
import com.solrodor.news.ui.article.fragment.adapter.content.FooterContent
import com.solrodor.news.ui.article.fragment.adapter.content.ImageCreditContent
import com.solrodor.news.ui.article.fragment.adapter.content.LastParagraphSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.LoadingContent
import com.solrodor.news.ui.article.fragment.adapter.content.MoreTagsContent
import com.solrodor.news.ui.article.fragment.adapter.content.OverFlowingContent
import com.solrodor.news.ui.article.fragment.adapter.content.TaboolaContent
import com.solrodor.news.ui.article.fragment.leadmedia.LeadImageView
import com.solrodor.news.ui.article.fragment.leadmedia.LeadVideoView
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType
import com.jaltevio.renfrewshirelive.R

import app.databinding.ArticleWebBinding

import app.article.holder.ArticleContentHolder
import app.article.holder.GalleryHolder
import app.article.holder.JwVideoHolder
import app.article.holder.BrightcoveHolder
import app.article.holder.EmbeddedContentHolder
import app.article.holder.EmptyContentHolder
import app.article.holder.ExternalContentHolder
import app.article.holder.FactboxHolder
import app.article.holder.FooterHolder
import app.article.holder.YouTubeHolder
import app.article.holder.ImageCreditHolder
import app.article.holder.LeadMediaHolder
import app.article.holder.MoreTagsHolder
import app.article.holder.MpuAdHolder
import app.article.holder.OverflowingContentHolder
import app.article.holder.ParagraphHolder
import app.article.holder.PresenterContentHolder
import app.article.holder.ShareHolder
import app.article.holder.SpacerHolder
import app.article.holder.LastParagraphSpacerHolder
import app.article.holder.TaboolaHolder
import app.article.holder.TeadsAdHolder
import app.article.holder.TweetHolder
import app.article.holder.UnknownContentHolder
import app.article.holder.WebViewHolder

import app.elrivo.ElriVoView
import app.articledetail.ArticleDetailScope
import app.richtext.OverFlowingContentView
import app.tags.MoreTagsView

import app.article.image.ResponsiveImageView
import app.article.theme.ArticleTypeSource
import app.article.theme.TypeSource
import comments2.CommentsCountView
import config.FlavorConfig
import logging.Logger
import app.taboola.TaboolaView

/**
 * showHeader, showFooter and showSpacing are read only while building contentList below. context
 * and flavorConfig are used only during construction.
 */
class ArticleContentAdapter(
    context: Context,
    flavorConfig: FlavorConfig,
    private val articleUi: ArticleUi,
    private val articleDetailScope: ArticleDetailScope,
    private val fragmentScope: ArticleDetailScope.Fragment,
    showFooter: Boolean,
    showHeader: Boolean,
    showSpacing: Boolean
) : RecyclerView.Adapter<ArticleContentHolder>() {

    /**
     * Chooses the theme for paragraph and overflowing-paragraph views from the article's type, so
     * every text view in this adapter shares one style.
     */
    private val typeSource: TypeSource = ArticleTypeSource(articleUi.articleType)
    /**
     * Nullable only so that clear() can release it. The ads flag combines the build flavour and
     * the article itself, as in isAdEnabled. Every use with !! assumes clear() has not run yet.
     */
    private var contentList: ContentList? = ContentList(
        showHeader,
        articleUi.leadMediaRows(),
        isAdEnabled(flavorConfig, articleUi),
        showFooter,
        showSpacing
    )

    /**
     * One ad view per adapter, created eagerly for this article id. Every Teads holder built in
     * onCreateViewHolder wraps this same instance.
     */
    private val advertManager = fragmentScope.teadsController.createAdView(
        context,
        articleUi.articleId
    )

    /**
     * Needed because getItemId returns each item's generatedId. The ids must therefore be unique
     * and unchanging per item, or RecyclerView will mix up rows during animations.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * First stage of view-type selection, decided by the item's class. The -1 fallback is the same
     * value as VIEW_TYPE_UNKNOWN, and getItemViewType treats it as "decide by content.type
     * instead".
     */
    private fun contentViewType(position: Int): Int {
        return when (contentList!!.contentAt(position)) {
            is ArticleLeadContent -> leadViewType()
            is ArticleContentMpuAdvert -> VIEW_TYPE_AD
            is ArticleContentExtraMpuAdvert -> VIEW_TYPE_EXTRA_AD
            is ArticleContentBannerAdvert -> VIEW_TYPE_PUBLIFT_AD
            is ArticleContentTeadsAdvert -> VIEW_TYPE_TEADS_AD
            is FooterContent -> VIEW_TYPE_FOOTER
            is LoadingContent -> VIEW_TYPE_LOADING
            is TaboolaContent -> VIEW_TYPE_TABOOLA
            is MoreTagsContent -> VIEW_TYPE_MORE_TAGS
            is ArticleWebContent -> VIEW_TYPE_ARTICLE_WEB
            is CommentCountContent -> VIEW_TYPE_PRESENTER_CONTENT
            is ImageCreditContent -> VIEW_TYPE_IMAGE_CREDIT
            is LastParagraphSpacingContent -> VIEW_TYPE_LAST_PARAGRAPH_SPACING
            is BottomSpacingContent -> VIEW_TYPE_BOTTOM_SPACING
            is OverFlowingContent -> VIEW_TYPE_OVERFLOWING_PARAGRAPH
            else -> -1
        }
    }

    private fun leadViewType(): Int {
        return if (articleUi.hasLeadMedia()) {
            VIEW_TYPE_LEAD_MEDIA_IMAGE
        } else {
            VIEW_TYPE_LEAD_MEDIA_VIDEO
        }
    }

    /**
     * Builds a holder for a view type returned by getItemViewType. Any value not listed falls
     * through to createUnknownHolder, so a constant added without a branch here still yields a row
     * instead of a crash.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleContentHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        Logger.debug("[%s] Created holder type=%s", articleUi.title, viewType)

        return when (viewType) {
            VIEW_TYPE_LEAD_MEDIA_VIDEO -> {
                val leadVideoView = createLeadVideoView(context)
                LeadMediaHolder(leadVideoView, articleDetailScope)
            }

            VIEW_TYPE_LEAD_MEDIA_IMAGE -> {
                val leadImageView = createLeadImageView(context)
                LeadMediaHolder(leadImageView, articleDetailScope)
            }

            VIEW_TYPE_PARAGRAPH -> {
                // Wrapping the context applies the article-type theme from typeSource to the
                // paragraph view and its children, without changing the parent's context.
                val themeWrapper = ContextThemeWrapper(context, typeSource.themeResId())
                val view = ParagraphContentTypeView(themeWrapper)
                ParagraphHolder(view, articleDetailScope)
            }

            VIEW_TYPE_OVERFLOWING_PARAGRAPH -> {
                val themeWrapper = ContextThemeWrapper(context, typeSource.themeResId())
                // The view is given RecyclerView layout params directly, full width with wrapped
                // height. The image credit is bound to it before the holder exists.
                val view = OverFlowingContentView(themeWrapper).apply {
                    bindImageCredit(articleDetailScope.placeholderFactory, this)

                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }

                OverflowingContentHolder(view, articleDetailScope)
            }

            // The image, gallery, YouTube, JW and Brightcove rows all use a ResponsiveImageView
            // with a placeholder. They differ only in the holder class, and each holder also
            // receives the shared image ratio resolver.
            VIEW_TYPE_IMAGE -> ShareHolder(
                ResponsiveImageView(context).apply {
                    bindPlaceholder(articleDetailScope.placeholderFactory, this)
                }, articleDetailScope.imageRatioResolver
            )

            VIEW_TYPE_PHOTO_GALLERY -> GalleryHolder(
                ResponsiveImageView(context).apply {
                    bindPlaceholder(articleDetailScope.placeholderFactory, this)
                }, articleDetailScope.imageRatioResolver
            )

            VIEW_TYPE_YOUTUBE_VIDEO -> YouTubeHolder(
                ResponsiveImageView(context).apply {
                    bindPlaceholder(articleDetailScope.placeholderFactory, this)
                },
                articleDetailScope.imageRatioResolver
            )

            VIEW_TYPE_JW_VIDEO -> JwVideoHolder(
                ResponsiveImageView(context).apply {
                    bindPlaceholder(articleDetailScope.placeholderFactory, this)
                }, articleDetailScope.imageRatioResolver
            )

            VIEW_TYPE_BRIGHTCOVE_VIDEO -> BrightcoveHolder(
                ResponsiveImageView(context).apply {
                    bindPlaceholder(articleDetailScope.placeholderFactory, this)
                }, articleDetailScope.imageRatioResolver
            )

            // Instagram and live-event content also map to this type in getItemViewType. These
            // rows get the margin-padded LinearLayout from buildWebContentLayout.
            VIEW_TYPE_EXT_VIDEO -> {
                val externalLayout = buildWebContentLayout(parent)
                ExternalContentHolder(externalLayout, articleDetailScope.networkChecker, articleDetailScope.articleRepository, articleDetailScope.schedulerProvider)
            }
            VIEW_TYPE_PRESENTER_CONTENT -> {
                val commentsCountView = CommentsCountView(context)
                PresenterContentHolder(commentsCountView, articleDetailScope)
            }
            VIEW_TYPE_TWITTER -> {
                val container = buildWebContentLayout(parent)
                TweetHolder(container)
            }
            VIEW_TYPE_FOOTER -> {
                val view = ElriVoView(context)
                // With raw = false, the inflated container loses its first child before the
                // ElriVoView is added. The FooterHolder then receives both the container and the
                // inner view.
                val root = buildFooterLayout(inflater, parent, false).apply {
                    addView(view)
                }

                FooterHolder(root, view)
            }
            // The standard and extra MPU slots share one layout and pass true to MpuAdHolder. The
            // banner type below uses the same layout with false.
            VIEW_TYPE_AD,
            VIEW_TYPE_EXTRA_AD ->
                MpuAdHolder(
                    inflater.inflate(R.layout.mpu_advert_container, parent, false),
                    true
                )
            VIEW_TYPE_PUBLIFT_AD ->
                MpuAdHolder(
                    inflater.inflate(R.layout.mpu_advert_container, parent, false),
                    false
                )
            VIEW_TYPE_TABOOLA ->
                TaboolaHolder(articleDetailScope.taboolaRepository, TaboolaView(parent.context))

            VIEW_TYPE_EMBEDDED -> {
                val embeddedView = inflater.inflate(R.layout.article_content_embedded, parent, false)
                EmbeddedContentHolder(embeddedView)
            }

            VIEW_TYPE_LOADING -> {
                val emptyView = inflater.inflate(R.layout.article_progress_loader, parent, false)
                // The cast assumes the root of article_progress_loader is a LinearLayout. Any
                // other root would throw ClassCastException here.
                EmptyContentHolder(emptyView as LinearLayout)
            }

            VIEW_TYPE_FACTBOX -> {
                val factboxView = inflater.inflate(R.layout.article_content_factbox, parent, false)
                FactboxHolder(factboxView, articleDetailScope)
            }

            VIEW_TYPE_TEADS_AD -> {
                // The shared advertManager is pointed at the RecyclerView as its container before
                // being wrapped, so each new Teads holder re-targets that single ad view.
                advertManager.setAdContainer(parent)
                TeadsAdHolder(advertManager)
            }

            VIEW_TYPE_ARTICLE_WEB -> {
                val view =
                    ArticleWebBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                WebViewHolder(view)
            }

            VIEW_TYPE_MORE_TAGS ->
                MoreTagsHolder(MoreTagsView(context))

            VIEW_TYPE_IMAGE_CREDIT -> ImageCreditHolder.create(context)

            VIEW_TYPE_BOTTOM_SPACING -> SpacerHolder.create(context)

            VIEW_TYPE_LAST_PARAGRAPH_SPACING -> LastParagraphSpacerHolder.create(context)

            VIEW_TYPE_UNKNOWN -> createUnknownHolder(parent, viewType)

            else -> createUnknownHolder(parent, viewType)
        }
    }

    /**
     * Reports the unexpected type to Crashlytics without throwing. It returns a holder around an
     * empty margin-padded LinearLayout, so the list keeps rendering.
     */
    private fun createUnknownHolder(
        parent: ViewGroup,
        viewType: Int
    ): ArticleContentHolder {
        val ex = IllegalArgumentException("Unexpected viewType: $viewType")
        FirebaseCrashlytics.getInstance().recordException(ex)

        return UnknownContentHolder(buildWebContentLayout(parent))
    }

    private fun createLeadVideoView(context: Context): View {
        return LeadVideoView(context)
    }

    private fun createLeadImageView(context: Context): View {
        return LeadImageView(context)
    }

    /**
     * Second stage of view-type selection. Items whose class did not decide the type are matched
     * by their type string in the order listed, and the first match wins. For example, an item
     * whose type matches VIDEO has its value checked for YouTube, then Brightcove, then JW. If
     * nothing matches, the result is -1, which onCreateViewHolder turns into an unknown holder.
     */
    override fun getItemViewType(position: Int): Int {
        val viewType = contentViewType(position)
        if (viewType != -1) return viewType

        val content = contentList!!.contentAt(position)
        val type = content.type

        return when {
            ContentType.PARAGRAPH.matches(type) -> VIEW_TYPE_PARAGRAPH
            ContentType.IMAGE.matches(type) -> VIEW_TYPE_IMAGE
            ContentType.PHOTO_GALLERY.matches(type) -> VIEW_TYPE_PHOTO_GALLERY
            // A null value is passed on as an empty string, so the video matchers never receive
            // null.
            ContentType.VIDEO.matches(type) -> videoViewType(content.value.orEmpty())
            ContentType.TWITTER.matches(type) -> VIEW_TYPE_TWITTER
            ContentType.INSTAGRAM.matches(type) -> VIEW_TYPE_EXT_VIDEO
            ContentType.EMBEDDED.matches(type) -> VIEW_TYPE_EMBEDDED
            ContentType.LIVE_EVENT.matches(type) -> VIEW_TYPE_EXT_VIDEO
            ContentType.FACTBOX.matches(type) -> VIEW_TYPE_FACTBOX
            else -> unknownType("Unknown content type: $type")
        }
    }

    private fun videoViewType(value: String): Int {
        return when {
            matchesYoutube(value) -> VIEW_TYPE_YOUTUBE_VIDEO
            matchesBrightcove(value) -> VIEW_TYPE_BRIGHTCOVE_VIDEO
            matchesJw(value) -> VIEW_TYPE_JW_VIDEO
            else -> unknownType("Unknown video type: $value")
        }
    }

    /**
     * Zero after clear(), which tells RecyclerView there are no rows left to lay out.
     */
    override fun getItemCount(): Int {
        return contentList?.size() ?: 0
    }

    /**
     * Must stay consistent with setHasStableIds(true): each position's id comes from its item's
     * generatedId.
     */
    override fun getItemId(position: Int): Long {
        val content = contentList!!.contentAt(position)
        return content.generatedId.toLong()
    }

    /**
     * Replaces the items inside the existing ContentList. This method itself calls no notify
     * method, and it does nothing after clear().
     */
    fun setContent(contentList: List<Content>) {
        this.contentList?.setContents(contentList)
    }

    override fun onBindViewHolder(holder: ArticleContentHolder, position: Int) {
        holder.bind(fragmentScope, articleUi, contentList!!.contentAt(position))
    }

    /**
     * Delegates to ContentList.reset. It is a no-op once the list has been cleared.
     */
    fun reset() {
        contentList?.reset()
    }

    /**
     * Drops the list. After this, getItemCount returns 0, and getItemViewType, getItemId,
     * onBindViewHolder, isLoaded and getLightContent throw a NullPointerException if called.
     */
    fun clear() {
        contentList = null
    }

    fun getFirstContent(): Content? {
        return contentList?.firstContent()
    }

    fun getLastContent(): Content? {
        return contentList?.lastContent()
    }

    /**
     * Logs a warning and returns null until the list reports it is loaded. Because it goes through
     * isLoaded, it throws after clear().
     */
    fun getLightContent(): Content? {
        if (!isLoaded()) {
            Logger.warn("Light content not loaded yet.")
            return null
        }

        return contentList!!.lightContent()
    }

    fun getHeadlineContent(): Content? {
        return contentList?.headlineContent()
    }

    fun isLoaded(): Boolean {
        return contentList!!.isLoaded()
    }

    /**
     * Uses the same type mapping as RecyclerView. For example, with 10 items, position 10 or -1
     * maps to -1, so the result is false rather than an exception.
     */
    fun isFooterPosition(position: Int): Boolean {
        return isItemViewType(VIEW_TYPE_FOOTER, position)
    }

    fun isTaboolaPosition(position: Int): Boolean {
        return isItemViewType(VIEW_TYPE_TABOOLA, position)
    }

    /**
     * Returns the list's header position only while firstContent() is still null. Once first
     * content exists, or after clear(), it returns NO_POSITION.
     */
    fun findHeaderPosition(): Int {
        val list = contentList
        return if (list != null && list.firstContent() == null) list.headerPosition() else RecyclerView.NO_POSITION
    }

    /**
     * Returns the light position only while headlineContent() is null, and otherwise NO_POSITION.
     */
    fun findLightPosition(): Int {
        val list = contentList
        return if (list != null && list.headlineContent() == null) list.lightPosition() else RecyclerView.NO_POSITION
    }

    /**
     * Returns the last position only while lastContent() is null, and otherwise NO_POSITION.
     */
    fun findLastPosition(): Int {
        val list = contentList
        return if (list != null && list.lastContent() == null) list.lastPosition() else RecyclerView.NO_POSITION
    }

    /**
     * Positions outside 0 until itemCount are treated as -1. No type passed by the callers here
     * has that value, so out-of-range positions never match.
     */
    private fun isItemViewType(itemViewType: Int, position: Int): Boolean {
        val positionViewType =
            if (position in 0 until itemCount) getItemViewType(position) else -1
        return positionViewType == itemViewType
    }

    /**
     * RecyclerView pools holders by these integers, so each value must be distinct. -1 is also the
     * marker contentViewType returns when the item's class decides nothing.
     */
    companion object {
        private const val VIEW_TYPE_UNKNOWN = -1
        private const val VIEW_TYPE_LEAD_MEDIA_VIDEO = 0
        private const val VIEW_TYPE_LEAD_MEDIA_IMAGE = 1
        private const val VIEW_TYPE_PARAGRAPH = 2
        private const val VIEW_TYPE_YOUTUBE_VIDEO = 3
        private const val VIEW_TYPE_BRIGHTCOVE_VIDEO = 4
        private const val VIEW_TYPE_IMAGE = 5
        private const val VIEW_TYPE_PHOTO_GALLERY = 6
        private const val VIEW_TYPE_EXT_VIDEO = 7
        private const val VIEW_TYPE_TWITTER = 8
        private const val VIEW_TYPE_AD = 9
        private const val VIEW_TYPE_FOOTER = 10
        private const val VIEW_TYPE_LOADING = 11
        private const val VIEW_TYPE_TABOOLA = 12
        private const val VIEW_TYPE_ARTICLE_WEB = 13
        private const val VIEW_TYPE_PRESENTER_CONTENT = 14
        private const val VIEW_TYPE_EMBEDDED = 15
        private const val VIEW_TYPE_IMAGE_CREDIT = 16
        private const val VIEW_TYPE_BOTTOM_SPACING = 17
        private const val VIEW_TYPE_LAST_PARAGRAPH_SPACING = 18
        private const val VIEW_TYPE_PUBLIFT_AD = 19
        private const val VIEW_TYPE_FACTBOX = 21
        private const val VIEW_TYPE_TEADS_AD = 22
        private const val VIEW_TYPE_JW_VIDEO = 23
        private const val VIEW_TYPE_OVERFLOWING_PARAGRAPH = 24
        private const val VIEW_TYPE_MORE_TAGS = 25
        private const val VIEW_TYPE_EXTRA_AD = 26

        private fun unknownType(message: String): Int {
            return -1
        }

        /**
         * Inflates the footer background container without attaching it to parent. The cast
         * requires a FrameLayout root. When raw is false, the child at index 0 is removed, so
         * callers can add their own view in its place.
         */
        private fun buildFooterLayout(inflater: LayoutInflater, parent: ViewGroup, raw: Boolean): FrameLayout {
            val footerContainer = inflater.inflate(
                R.layout.article_detail_footer_background_container, parent, false
            ) as FrameLayout

            if (!raw) {
                footerContainer.removeViewAt(0)
            }

            return footerContainer
        }

        /**
         * Builds a full-width, wrap-height LinearLayout that centres its children. The same params
         * object is assigned first and then mutated, so the margins from
         * article_content_web_view_margin apply on all four sides.
         */
        private fun buildWebContentLayout(parent: ViewGroup): LinearLayout {
            return LinearLayout(parent.context).apply {
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                this.layoutParams = params
                gravity = Gravity.CENTER
                val margin =
                    parent.context.resources.getDimensionPixelSize(R.dimen.article_content_web_view_margin)
                params.leftMargin = margin
                params.rightMargin = margin
                params.topMargin = margin
                params.bottomMargin = margin
            }
        }

        private fun matchesYoutube(value: String): Boolean {
            return ContentType.YOUTUBE_VIDEO.matches(value)
        }

        private fun matchesBrightcove(value: String): Boolean {
            return ContentType.BRIGHTCOVE_VIDEO.matches(value)
        }

        private fun matchesJw(value: String): Boolean {
            return ContentType.JW_VIDEO.matches(value)
        }

        /**
         * Ads are enabled only when both the flavour config allows them and the article permits
         * them. If either is false, the ContentList is built without ads.
         */
        private fun isAdEnabled(flavorConfig: FlavorConfig, articleUi: ArticleUi): Boolean {
            return flavorConfig.isAdsEnabled() && articleUi.isAdsAllowed
        }
    }
}
