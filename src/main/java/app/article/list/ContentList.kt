package app.article.list

import com.jaltevio.model.Content
import com.jaltevio.model.ContentType
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentBannerAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentExtraMpuAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentMpuAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentTeadsAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleLeadContent
import com.solrodor.news.ui.article.fragment.adapter.content.BottomSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.CommentCountContent
import com.solrodor.news.ui.article.fragment.adapter.content.FooterContent
import com.solrodor.news.ui.article.fragment.adapter.content.LastParagraphSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.LoadingContent
import com.solrodor.news.ui.article.fragment.adapter.content.MoreTagsContent
import com.solrodor.news.ui.article.fragment.adapter.content.TaboolaContent

/**
 * The rows of an article's list: the header, then the body (a loading row until it is set) with
 * adverts between its paragraphs when ads are on, then the footer rows, with spacing around them.
 * The added rows are made once, so each keeps its identity (and its cached views) across reloads.
 * The body's lead media rows, stored before its first item, are not listed while the header shows them.
 */
class ContentList(
    private val showHeader: Boolean,
    private val leadMediaRows: Int,
    private val adsEnabled: Boolean,
    private val showFooter: Boolean,
    private val showSpacing: Boolean
) {
    private val header = ArticleLeadContent()
    private val loading = LoadingContent()
    private val footer = listOf(CommentCountContent(), MoreTagsContent(), FooterContent(), TaboolaContent())
    private val lastParagraphSpacing = LastParagraphSpacingContent()
    private val bottomSpacing = BottomSpacingContent()

    /** Each advert follows the paragraph of that number, if another paragraph comes after it. */
    private val adverts = mapOf(
        1 to ArticleContentBannerAdvert(),
        3 to ArticleContentMpuAdvert(),
        5 to ArticleContentTeadsAdvert(),
        8 to ArticleContentExtraMpuAdvert()
    )

    private val rows = ArrayList<Content>()
    private var body: List<Content> = emptyList()
    private var loaded = false

    init {
        reset()
    }

    fun setContents(contents: List<Content>) {
        body = contents
        loaded = true
        build()
    }

    /** Back to the loading row. */
    fun reset() {
        body = emptyList()
        loaded = false
        build()
    }

    fun isLoaded(): Boolean = loaded

    fun size(): Int = rows.size

    fun contentAt(position: Int): Content = rows[position]

    /** The body's first and last items; null until the body is set. */
    fun firstContent(): Content? = body.firstOrNull()

    fun lastContent(): Content? = body.lastOrNull()

    /** The header row; null when the list has none. */
    fun headlineContent(): Content? = if (showHeader) header else null

    /** The body's first paragraph. */
    fun lightContent(): Content? = body.firstOrNull { ContentType.PARAGRAPH.matches(it.type) }

    fun headerPosition(): Int = rows.indexOf(header)

    fun lightPosition(): Int = lightContent()?.let { rows.indexOf(it) } ?: NO_POSITION

    fun lastPosition(): Int = rows.size - 1

    private fun build() {
        rows.clear()
        if (showHeader) rows.add(header)
        if (!loaded) {
            rows.add(loading)
            return
        }
        val paragraphCount = body.count { ContentType.PARAGRAPH.matches(it.type) }
        var paragraphs = 0
        for (content in body.drop(if (showHeader) leadMediaRows else 0)) {
            rows.add(content)
            if (adsEnabled && ContentType.PARAGRAPH.matches(content.type)) {
                paragraphs++
                adverts[paragraphs]?.takeIf { paragraphs < paragraphCount }?.let { rows.add(it) }
            }
        }
        if (showSpacing) rows.add(lastParagraphSpacing)
        if (showFooter) rows.addAll(footer)
        if (showSpacing) rows.add(bottomSpacing)
    }

    private companion object {
        const val NO_POSITION = -1
    }
}
