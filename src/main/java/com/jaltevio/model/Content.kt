package com.jaltevio.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One item of an article body as stored in its content row, or an item the article screen adds
 * itself (subclasses). type is matched with ContentType; generatedId is the item's stable list id.
 */
open class Content(
    val type: String,
    val generatedId: Int = 0,
    /** The content row id. */
    val id: String? = null,
    /** The row id of the article the item belongs to. */
    val tableId: String? = null,
    /** A video's player (ContentType.YOUTUBE_VIDEO ...). */
    val subType: String? = null,
    val text: String = "",
    val title: String? = null,
    /** A tweet's id, a video's player, or a factbox's sponsorship type. */
    val value: String? = null,
    /** A factbox's sponsor. */
    val name: String? = null,
    /** A live event's page, or a factbox's sponsor link. */
    val url: String? = null,
    val imageUrl: String? = null,
    /** A format string taking the scaled height, or null. */
    val ratioImageUrl: String? = null,
    val imageWidth: Int? = null,
    val imageHeight: Int? = null,
    val imageCredit: String? = null,
    val sourceUrl: String? = null,
    /** Where the media comes from, e.g. the video platform's name. */
    val sourceName: String = "",
    val videoId: String? = null,
    val assetUrl: String? = null,
    val contentId: Int = 0,
    val platformId: String? = null,
    val embedCode: String? = null,
    val embedUrl: String? = null,
    /** A gallery's name in analytics. */
    val slug: String? = null,
    /** A factbox's commercial id; a valid one marks it commercial. */
    val commercialId: String? = null
) : Parcelable {

    override fun toString() = "Content(type=$type, id=$id, tableId=$tableId, generatedId=$generatedId)"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(type, generatedId, id, tableId, subType, text, title, value, name, url, imageUrl, ratioImageUrl,
            imageWidth, imageHeight, imageCredit, sourceUrl, sourceName, videoId, assetUrl, contentId, platformId,
            embedCode, embedUrl, slug, commercialId)
            .forEach(dest::writeValue)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Content> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Content {
                fun <T> next() = source.readValue(Content::class.java.classLoader) as T
                return Content(next(), next(), next(), next(), next(), next(), next(), next(), next(), next(), next(),
                    next(), next(), next(), next(), next(), next(), next(), next(), next(), next(), next(), next(),
                    next(), next())
            }

            override fun newArray(size: Int) = arrayOfNulls<Content>(size)
        }
    }
}
