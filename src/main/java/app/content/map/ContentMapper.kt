/*
 * Builds ContentEntity rows from remote content blocks. Every conversion copies the four
 * ConverterInput placement values and the block's type, then fills named fields specific to that
 * block type. Image, factbox, gallery and video conversions first flatten their image through
 * toImageResult, which tolerates a missing image. The only state is flavorConfig, read during each
 * flattening, so calls are independent and can run in any order. Several entity fields hold values
 * unrelated to their names, such as the podcast duration stored in width.
 */
package app.content.map

import com.trinitymirror.remote.model.content.ContentEmbed
import com.trinitymirror.remote.model.content.ContentFactbox
import com.trinitymirror.remote.model.content.ContentGallery
import com.trinitymirror.remote.model.content.ContentImage
import com.trinitymirror.remote.model.content.ContentInstagram
import com.trinitymirror.remote.model.content.ContentLiveEvent
import com.trinitymirror.remote.model.content.ContentParagraph
import com.trinitymirror.remote.model.content.ContentPodcast
import com.trinitymirror.remote.model.content.ContentTweet
import com.trinitymirror.remote.model.content.ContentVideo

import app.content.map.ContentConverter.ConverterInput

import app.entity.ContentEntity

import config.FlavorConfig
import core.DbUtils
class ContentMapper(private val flavorConfig: FlavorConfig) : ContentConverter {
    /**
     * Flattens an optional image into ImageResult. A null image gives null URLs, caption and
     * credit with 0 for both sizes, so callers can pass missing lead media without checking it
     * first.
     */
    private fun toImageResult(image: ContentImage?): ImageResult {
        return if (image == null) {
            ImageResult(null, null, 0, 0, null, null)
        } else {
            val data = image.data
            val attbs: ContentImage.Attributes = data.attributes
            val links: ContentImage.Links = data.links
            var templateUrl: String? = ""
            // The template URL is taken only when image alternates are enabled for the flavor;
            // otherwise it keeps the empty string set above rather than null.
            if (flavorConfig.isImageAlternatesEnabled) {
                templateUrl = links.templateUrl
            }
            // Missing sizes default to 0, so a null width with a height of 400 gives width 0 and
            // height 400.
            ImageResult(links.url, templateUrl, attbs.width ?: 0, attbs.height ?: 0, attbs.caption, attbs.imageCredit)
        }
    }

    /**
     * Trims surrounding whitespace and strips invisible control characters from the video id.
     */
    private fun sanitizeVideoId(id: String?): String {
        // A null id returns an empty string at once, so the result is never null.
        var id: String = id ?: return ""
        // trim drops leading and trailing characters at or below space, then the regex removes
        // Unicode Other-category characters anywhere in the id. For example, a space, "ab", a
        // zero-width space, "c" and a newline become "abc".
        id = id.trim { it <= ' ' }.replace("\\p{C}".toRegex(), "")
        return id
    }

    override fun mapTweet(input: ConverterInput, content: ContentTweet): ContentEntity {
        return ContentEntity(input.topicKey, input.parentArticleId, input.parentTableId, input.orderInParent, content.type,
            link = content.tweetId)
    }

    override fun mapInstagram(input: ConverterInput, content: ContentInstagram): ContentEntity {
        return ContentEntity(input.topicKey, input.parentArticleId, input.parentTableId, input.orderInParent, content.type,
            mediaId = content.instagramId)
    }

    override fun mapEmbed(input: ConverterInput, content: ContentEmbed): ContentEntity {
        return ContentEntity(input.topicKey, input.parentArticleId, input.parentTableId, input.orderInParent, content.type,
            text = content.label, title = content.title, url = content.url)
    }

    override fun mapParagraph(input: ConverterInput, content: ContentParagraph): ContentEntity {
        // A null body is stored as an empty string rather than null.
        return ContentEntity(input.topicKey, input.parentArticleId, input.parentTableId, input.orderInParent, content.type,
            text = content.body ?: "")
    }

    /**
     * Of all the mappings, only this one passes imageTemplateUrl through to the entity.
     */
    override fun mapImage(input: ConverterInput, content: ContentImage): ContentEntity {
        val result = toImageResult(content)
        return ContentEntity(input.topicKey, input.parentArticleId, input.parentTableId, input.orderInParent, content.type,
            caption = result.caption,
            url = result.imageSrc,
            imageTemplateUrl = result.imageTemplateUrl,
            width = result.width,
            height = result.height,
            credit = result.imageCredit)
    }

    /**
     * Sponsorship data goes into reused fields: sponsorshipName into subType, sponsorshipType into
     * link and sponsorshipUrl into mediaId. The commercial flag, with null treated as false, is
     * converted by DbUtils.toInt and stored as its string form in id.
     */
    override fun mapFactbox(input: ConverterInput, content: ContentFactbox): ContentEntity {
        val result = toImageResult(content.data.attributes.leadMedia)
        val sponsored: Boolean? = content.data.attributes.commercial
        return ContentEntity(input.topicKey, input.parentArticleId, input.parentTableId, input.orderInParent, content.type,
            text = content.data.attributes.body,
            caption = result.caption,
            title = content.data.attributes.title,
            url = result.imageSrc,
            width = result.width,
            height = result.height,
            subType = content.data.attributes.sponsorshipName,
            id = DbUtils.toInt(sponsored ?: false).toString(),
            link = content.data.attributes.sponsorshipType,
            mediaId = content.data.attributes.sponsorshipUrl,
            credit = result.imageCredit)
    }

    /**
     * Podcast attributes go into reused fields: episodeImage into url, duration into width,
     * publishedDate into subType and category into credit. The block's own id, as a string, goes
     * into id.
     */
    override fun mapPodcast(input: ConverterInput, content: ContentPodcast): ContentEntity {
        val podcastAttrb = content.data.attributes
        return ContentEntity(input.topicKey, input.parentArticleId, input.parentTableId, input.orderInParent, content.type,
            caption = podcastAttrb.description,
            title = podcastAttrb.title,
            url = podcastAttrb.episodeImage,
            width = podcastAttrb.duration,
            subType = podcastAttrb.publishedDate,
            id = content.id.toString(),
            link = podcastAttrb.podcastUrl,
            credit = podcastAttrb.category)
    }

    override fun mapGallery(input: ConverterInput, content: ContentGallery): ContentEntity {
        // Only the lead image's caption, URL, sizes and credit are kept; the title comes from the
        // gallery block itself.
        val result = toImageResult(content.data.attributes.leadMedia)
        return ContentEntity(input.topicKey, input.parentArticleId, input.parentTableId, input.orderInParent, content.type,
            caption = result.caption,
            title = content.title,
            url = result.imageSrc,
            width = result.width,
            height = result.height,
            credit = result.imageCredit)
    }

    override fun mapLiveEvent(input: ConverterInput, content: ContentLiveEvent): ContentEntity {
        return ContentEntity(input.topicKey, input.parentArticleId, input.parentTableId, input.orderInParent, content.type,
            link = content.url)
    }

    override fun mapVideo(input: ConverterInput, content: ContentVideo): ContentEntity {
        val result = toImageResult(content.data.attributes.leadMedia)
        val videoTitle = content.title
        val videoId: String = sanitizeVideoId(content.videoId)
        // The lead image URL wins. When it is null, including when there is no lead media, the
        // screenshot URL from the block's links is used, and that may still be null.
        var screenshotUrl: String? = result.imageSrc
        if (screenshotUrl == null) {
            screenshotUrl = content.data.links?.screenshotUrl
        }
        return ContentEntity(input.topicKey, input.parentArticleId, input.parentTableId, input.orderInParent, content.type,
            caption = result.caption,
            title = videoTitle,
            url = screenshotUrl,
            width = result.width,
            height = result.height,
            subType = content.subType,
            id = videoId,
            credit = result.imageCredit,
            videoDuration = content.videoDuration,
            lanneRo = content.lanneRo)
    }

    private data class ImageResult(
        val imageSrc: String?,
        val imageTemplateUrl: String?,
        val width: Int,
        val height: Int,
        val caption: String?,
        val imageCredit: String?
    )
}
