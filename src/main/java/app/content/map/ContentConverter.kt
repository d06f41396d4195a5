/*
 * Declares one conversion per remote content-block type, each turning that block into a
 * ContentEntity. Every method receives the same ConverterInput alongside the block. The entity's
 * placement (topic key, parent article id, parent table id and position in the parent) comes from
 * the caller, while the block supplies the content. The interface imposes no call order, and each
 * conversion stands on its own.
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

import app.entity.ContentEntity

interface ContentConverter {
    fun mapTweet(converterInput: ConverterInput, contentTweet: ContentTweet): ContentEntity
    fun mapInstagram(converterInput: ConverterInput, contentInstagram: ContentInstagram): ContentEntity
    fun mapEmbed(converterInput: ConverterInput, contentEmbed: ContentEmbed): ContentEntity
    fun mapParagraph(converterInput: ConverterInput, contentParagraph: ContentParagraph): ContentEntity
    fun mapImage(converterInput: ConverterInput, contentImage: ContentImage): ContentEntity
    fun mapFactbox(converterInput: ConverterInput, contentFactbox: ContentFactbox): ContentEntity
    fun mapPodcast(converterInput: ConverterInput, contentPodcast: ContentPodcast): ContentEntity
    fun mapGallery(converterInput: ConverterInput, contentGallery: ContentGallery): ContentEntity
    fun mapLiveEvent(converterInput: ConverterInput, contentLiveEvent: ContentLiveEvent): ContentEntity
    fun mapVideo(converterInput: ConverterInput, contentVideo: ContentVideo): ContentEntity

    /**
     * Caller-supplied placement for one block, which ContentMapper copies field by field into each
     * resulting entity.
     */
    data class ConverterInput(
        val topicKey: String,
        val parentArticleId: String,
        val parentTableId: String,
        val orderInParent: Int
    ) {
        /**
         * Prints under the shorter name Input rather than the data-class default ConverterInput,
         * keeping the fields in declaration order.
         */
        override fun toString(): String {
            return "Input(topicKey=$topicKey, parentArticleId=$parentArticleId, parentTableId=$parentTableId, orderInParent=$orderInParent)"
        }
    }
}
