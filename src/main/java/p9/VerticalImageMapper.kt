package p9

import com.jaltevio.model.Content
import com.jaltevio.model.ContentType
import com.solrodor.news.ui.article.fragment.adapter.content.OverFlowingContent

/**
 * Lays out an article body for the screen: a portrait image followed by paragraphs becomes one
 * overflowing item, the first paragraphs set beside the image and the next one full width below
 * it. Every other item is kept as it is, in order.
 */
class VerticalImageMapper {

    fun map(contents: List<Content>): List<Content> {
        val mapped = ArrayList<Content>(contents.size)
        var index = 0
        while (index < contents.size) {
            val item = contents[index]
            val paragraphs = contents.subList(index + 1, minOf(contents.size, index + 2 + SIDE_PARAGRAPHS))
                .takeWhile { ContentType.PARAGRAPH.matches(it.type) }
            if (isPortraitImage(item) && paragraphs.isNotEmpty()) {
                val builder = OverFlowingContent.Builder(paragraphs = paragraphs.take(SIDE_PARAGRAPHS), image = item)
                paragraphs.getOrNull(SIDE_PARAGRAPHS)?.let { builder.overFlowParagraph = it }
                mapped.add(builder.build())
                index += 1 + paragraphs.size
            } else {
                mapped.add(item)
                index++
            }
        }
        return mapped
    }

    private fun isPortraitImage(content: Content): Boolean {
        val width = content.imageWidth ?: return false
        val height = content.imageHeight ?: return false
        return ContentType.IMAGE.matches(content.type) && height > width
    }

    private companion object {
        /** Paragraphs set beside a portrait image. */
        const val SIDE_PARAGRAPHS = 2
    }
}
