/*
 * Groups a run of paragraphs, one paragraph that overflows and an image into one content item of
 * type "overflowing-content". Equality and the hash code use all four fields. Builder is a data
 * class, so its generated hashCode comes from its three fields. build passes that value as the
 * hash. Two builders with equal fields therefore produce items with the same hash.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content
import com.jaltevio.model.ContentType

class OverFlowingContent(
    val paragraphs: List<Content>,
    val overFlowParagraph: Content,
    val image: Content,
    private val hash: Int
) : Content(
    "overflowing-content",
    hash
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OverFlowingContent) return false

        if (paragraphs != other.paragraphs) return false
        if (overFlowParagraph != other.overFlowParagraph) return false
        if (image != other.image) return false
        if (hash != other.hash) return false

        return true
    }

    /**
     * Combines the fields with the usual multiplier of 31, in the same order that equals compares
     * them.
     */
    override fun hashCode(): Int {
        var result = paragraphs.hashCode()
        result = 31 * result + overFlowParagraph.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + hash
        return result
    }

    override fun toString(): String {
        return "OverFlowingContent(paragraphs=$paragraphs, overFlowParagraph=$overFlowParagraph, image=$image, hash=$hash)"
    }

    data class Builder(
        var paragraphs: List<Content> = emptyList(),
        var overFlowParagraph: Content = Content(ContentType.PARAGRAPH.name),
        var image: Content = Content("image")
    ) {
        /**
         * Calling hashCode() here uses the builder's current fields. Changing a field before build
         * gives a different hash.
         */
        fun build() = OverFlowingContent(paragraphs, overFlowParagraph, image, hashCode())
    }
}
