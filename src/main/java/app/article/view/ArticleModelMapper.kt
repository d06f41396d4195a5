/*
 * Turns an ArticleUi into the top, body and bottom view models an article screen shows. map calls
 * one private helper per value, each reading only the ArticleUi and the constructor settings, and
 * packs the results; nothing is stored between calls.
 */
package app.article.view

import app.article.view.ArticleView.ArticleViewModel
import app.article.view.ArticleView.ArticleViewModel.ArticleBodyModel
import app.article.view.ArticleView.ArticleViewModel.ArticleBodyModel.TagModel
import app.article.view.ArticleView.ArticleViewModel.ArticleBottomModel
import app.article.view.ArticleView.ArticleViewModel.ArticleTopModel
import app.functions.BlockFunction
import app.teaser2.TeaserType
import app.teaser2.ViewState
import app.util.FlagTypeMapper
import com.jaltevio.model.ArticleUi
import normelix.ImageSizeSelector
import java.util.Locale

interface ArticleModelMapper {
    fun map(articleUi: ArticleUi, hasPermission: Boolean = false): ArticleViewModel

    /**
     * maxTeaserLength is the size hint for both image lookups, showOpinion gates the comment
     * count, and showLive is copied into the bottom model unchanged.
     */
    class ArticleModelMapperImpl(
        private val maxTeaserLength: Int,
        private val showOpinion: Boolean,
        private val showLive: Boolean,
        private val getTeaserDate: BlockFunction<in Long?, String>,
        private val imageRatioResolver: ImageSizeSelector
    ) : ArticleModelMapper {
        private fun getSingleTagName(ui: ArticleUi): String? {
            // True only for exactly one label: a null or empty list, or two or more labels, gives
            // null.
            val show = ui.labels.isNullOrEmpty() == false && ui.labels.size <= 1
            return if (show) ui.labels.first().name else null
        }

        private fun getFlag(ui: ArticleUi): String {
            // Precedence is live, then opinion, then the article's own flag upper-cased with
            // Locale.ROOT so device locale rules do not alter letters; e.g. flag "breaking" on a
            // non-live, non-opinion article gives "BREAKING".
            return if (ui.isLive) {
                "LIVE"
            } else if (ui.isOpinion) {
                "Opinion"
            } else if (!ui.flag.isNullOrEmpty()) {
                ui.flag?.uppercase(Locale.ROOT) ?: ""
            } else {
                ""
            }
        }

        private fun getImageUrl(ui: ArticleUi): String {
            val format = ui.imageUrlTemplate
            // With no template the URL comes from the TeaserType helper; otherwise the template is
            // formatted with the size name picked for maxTeaserLength, and if no size is found the
            // whole function returns an empty string.
            return if (format.isNullOrEmpty()) {
                TeaserType.run { ui.imageUrlFor(maxTeaserLength) }
            } else String.format(
                format,
                TeaserType.run { imageRatioResolver.imageFor(maxTeaserLength) }?.sizeName ?: return ""
            )
        }

        private fun getLeadMediaType(ui: ArticleUi): ViewState {
            // Live articles always report Loaded, whatever their lead media string says.
            return if (ui.isLive) ViewState.Loaded else getMediaType(ui.leadMediaType)
        }

        private fun getSubheadline(ui: ArticleUi): String? {
            return ui.subheadline
        }

        private fun getTagModel(ui: ArticleUi): TagModel {
            // Only the first tag is used. No tags gives id -1 named "News"; a tag with an empty
            // name keeps its id but is also named "News".
            return if (ui.tags.isEmpty()) {
                TagModel(-1, "News")
            } else {
                val tag = ui.tags.first()
                val name = if (tag.name.isNotEmpty()) FlagTypeMapper.toDisplayName(tag.name) else "News"
                TagModel(tag.id, name)
            }
        }

        private fun getFormattedDate(ui: ArticleUi): String {
            // The injected function accepts a nullable date; whatever string it returns is
            // lower-cased with UK rules.
            return getTeaserDate.invoke(ui.date).lowercase(Locale.UK)
        }

        private fun getMediaType(s: String): ViewState {
            // Matching is exact and case-sensitive; any other string, including "Image", falls
            // through to Loaded.
            return when (s) {
                "image" -> ViewState.Loading
                "video" -> ViewState.Empty
                "gallery" -> ViewState.Failed
                else -> ViewState.Loaded
            }
        }

        private fun isSponsored(tags: String): Boolean {
            return false
        }

        private fun isPromoted(tags: String): Boolean {
            return false
        }

        override fun map(articleUi: ArticleUi, hasPermission: Boolean): ArticleViewModel {
            // Strips spaces and control characters from both ends
            val headline = articleUi.headline.trim { it <= ' ' }
            val url = articleUi.url
            val tag = getTagModel(articleUi)
            val summary = articleUi.summary
            val standFirst = articleUi.standFirst
            val subheadline = getSubheadline(articleUi)
            val imageUrl = getImageUrl(articleUi)
            val singleTag = getSingleTagName(articleUi)
            val flag = getFlag(articleUi)
            val renderLive = articleUi.isLive
            val leadMedia = getLeadMediaType(articleUi)
            val isInteractive = articleUi.isOpinion
            val formattedDate = getFormattedDate(articleUi)
            // The comment count stays -1 unless both the configured showOpinion switch and the
            // article's commentsEnabled are true; e.g. showOpinion false with comments enabled
            // still gives -1.
            val opinion = showOpinion && articleUi.commentsEnabled
            var commentCount = -1
            if (opinion) {
                commentCount = articleUi.commentCount
            }
            val tagsEnabled = articleUi.tagsEnabled
            val bookmarkable = articleUi.isBookmarkable
            return ArticleViewModel(
                ArticleTopModel(
                    imageUrl,
                    singleTag,
                    flag,
                    renderLive,
                    leadMedia,
                    isInteractive,
                    isSponsored(headline),
                    isPromoted(headline),
                    hasPermission
                ),
                ArticleBodyModel(
                    headline = headline,
                    standFirst = summary,
                    tag = tag,
                    flags = subheadline,
                    body = standFirst,
                    subheadline = url
                ),
                ArticleBottomModel(formattedDate, opinion, commentCount, showLive, tagsEnabled),
                bookmarkable
            )
        }
    }
}
