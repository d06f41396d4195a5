package com.jaltevio.model

import android.os.Parcel
import android.os.Parcelable
import articlekey.ArticleKey
import java.io.Serializable

/**
 * An article as the screens show it, read from its stored row. Dates are epoch milliseconds.
 */
data class ArticleUi(
    /** The row id. */
    val tableId: String,
    /** The backend's id, which the row is keyed by. */
    val articleId: String,
    /** The site's id, read from the owner URL, else articleId. Comments and sharing use it. */
    val id: String,
    val subheadline: String?,
    val largeImageUrl: String?,
    val smallImageUrl: String?,
    /** A format string taking the image size, or null or empty. */
    val imageUrlTemplate: String?,
    /** Last modified. */
    val date: Long,
    val publishDate: Long,
    val authors: List<Author>,
    val headline: String,
    val standFirst: String?,
    /** news, opinion, live-event, live-event-clone or podcast. */
    val articleType: String?,
    /** image, video, gallery or podcast; "" with no lead media. */
    val leadMediaType: String,
    val title: String?,
    /** The content URL. */
    val url: String?,
    /** The article's page on the site. */
    val shareUrl: String,
    val flag: String?,
    val topicKey: String,
    val tags: List<Tag>,
    /** The tag names joined with ','. */
    val tagNames: String,
    val commentsEnabled: Boolean,
    var isBookmarked: Boolean,
    var isRead: Boolean,
    /** Also the colourway of the article's widgets; "dark" has a dark header. */
    val articleStyle: String? = null,
    val megaphone: String? = null,
    val highlight: String? = null,
    val emoji: String? = null,
    val volume: String? = null,
    val channel: String? = null,
    val teaserStyle: String? = null
) : Parcelable, Serializable {

    /** Filled in from the comments service; 0 until then. */
    var commentCount: Int = 0

    val isOpinion: Boolean
        get() = articleType.equals("opinion", ignoreCase = true)

    val isLive: Boolean
        get() = articleType?.startsWith("live-event", ignoreCase = true) == true

    val labels: List<Tag>
        get() = tags

    val tagsEnabled: Boolean
        get() = tags.isNotEmpty()

    /** The colourway code of the tag buttons. */
    val tagsTitle: String?
        get() = articleStyle

    /** The more-tags row follows the body directly when the article has no authors. */
    val isTopDividerHidden: Boolean
        get() = authors.isEmpty()

    val hasDarkHeader: Boolean
        get() = articleStyle.equals("dark", ignoreCase = true)

    /** Stored articles carry no ad restriction. */
    val isAdsAllowed: Boolean
        get() = true

    /** Only stored articles (with a row) can be bookmarked or show a loading state. */
    val isBookmarkable: Boolean
        get() = tableId.isNotEmpty()

    val isLoadingEnabled: Boolean
        get() = tableId.isNotEmpty()

    /** Analytics names. */
    val section: String
        get() = topicKey

    val topicId: String
        get() = topicKey

    val contentType: String?
        get() = articleType

    val summary: String?
        get() = standFirst

    val imageUrl: String?
        get() = largeImageUrl

    /** The comments container of the article. */
    val containerId: String
        get() = id

    /** Video players get these for their analytics and ads. */
    val articleName: String?
        get() = title

    val articleSlug: String
        get() = shareUrl.trimEnd('/').substringAfterLast('/')

    val origin: String
        get() = topicKey

    val pageType: String
        get() = articleType.orEmpty()

    /** No video ad tag is stored with articles. */
    val adTag: String?
        get() = null

    fun hasLeadMedia(): Boolean = leadMediaType.isNotEmpty()

    /** The rows stored for the lead media before the body's items (ArticleProcessor.saveLeadMedia). */
    fun leadMediaRows(): Int = if (hasLeadMedia()) 1 else 0

    fun toArticleKey(topicKey: String): ArticleKey = ArticleKey.of(topicKey, articleId)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object {
        /** Stands in where a list needs an article but has none. */
        @JvmField
        val EMPTY = ArticleUi("", "", "", null, null, null, null, 0, 0, emptyList(), "", null, null, "", null, null, "",
            null, "", emptyList(), "", false, false, false)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ArticleUi> {
            override fun createFromParcel(source: Parcel) = source.readSerializable() as ArticleUi
            override fun newArray(size: Int) = arrayOfNulls<ArticleUi>(size)
        }
    }
}
