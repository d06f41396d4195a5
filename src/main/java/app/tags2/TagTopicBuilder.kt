/*
 * Turns a tag into a saved topic. The topic URL is built from the configured base URL, platform,
 * version code and tag id. The tag's selection state is read from the topic repository. Single.zip
 * combines the two into a default tag topic, which saveTagTopic writes back. A failed selection
 * lookup counts as not selected, while a failed base URL lookup fails the whole Completable.
 */
package app.tags2

import app.data.topics.TopicRepository
import app.topics.TopicStore
import com.jaltevio.model.Taco
import com.jaltevio.model.Tag
import com.trinitymirror.remote.util.UrlBuilder
import config.ConfigRepository
import database.Topic
import config.FlavorConfig
import io.reactivex.Completable
import io.reactivex.Single

class TagTopicBuilder(
    private val flavorConfig: FlavorConfig,
    private val configRepository: ConfigRepository,
    private val topicRepository: TopicRepository
) {
    private fun buildTagTopicUrl(base: String, tagId: String): String =
        UrlBuilder.buildTagUrl(
            base,
            flavorConfig.getPlatform(),
            flavorConfig.getVersionCode().toString(),
            tagId
        )

    private fun buildTagTopic(tag: Tag) =
        Single.zip(
            getTagTopicUrl(tag),
            isTopicSelected(tag)
        ) { url, isTopicSelected ->
            createTopicEntry(
                tag,
                url,
                isTopicSelected
            )
        }

    private fun createTopicEntry(
        tag: Tag,
        url: String,
        isTopicSelected: Boolean
    ) = TopicStore.createDefaultTagTopic(tag, url, isTopicSelected)

    private fun getTagTopicUrl(tag: Tag) =
        configRepository.baseUrl()
            .map {
                getTagTopicUrl(
                    tag,
                    it
                )
            }

    private fun getTagTopicUrl(tag: Tag, url: String) = buildTagTopicUrl(url, tag.id.toString())

    private fun isTopicSelected(tag: Tag) =
        topicRepository.getTacoObservable(TopicStore.tagKey(tag.id))
            .map(::isSelected)
            .onErrorReturn(::falseOnError)

    private fun isSelected(it: Taco): Boolean = it.isSelected

    /**
     * Swallows every error, so an unreadable topic entry leaves the new topic unselected.
     */
    private fun falseOnError(it: Throwable): Boolean = false

    private fun saveTopic(it: Topic) = topicRepository.saveTopicAction(it)

    fun saveTagTopic(tag: Tag): Completable {
        // Nothing is saved until both lookups succeed, and completion follows saveTopicAction's
        // Completable.
        return buildTagTopic(tag).flatMapCompletable(::saveTopic)
    }
}
