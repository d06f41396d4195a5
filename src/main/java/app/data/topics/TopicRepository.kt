/*
 * Contract for reading and changing the topics and tags a user follows: lists and counts come back
 * as RxJava Single values or plain lists, writes as Completable, and the refresh and selection
 * calls return nothing.
 */
package app.data.topics

import com.jaltevio.model.Taco
import com.jaltevio.model.Tag
import database.Topic
import app.topics.TopicStore
import io.reactivex.Completable
import io.reactivex.Single

interface TopicRepository {

    fun refresh(force : Boolean = false )

    fun isTopicUpdating(topicKey: String): Boolean

    fun getFollowedTacos(): Single<List<Taco>>

    fun getTopics(): Single<List<List<Taco>>>

    fun getTaco(topicKey: String): Taco?

    fun getTacoObservable(topicKey: String): Single<Taco>

    fun getFollowedTagCount() : Single<Long>

    fun getFollowedTopicCount() : Single<Long>

    fun saveTopicAction(topicDb : Topic): Completable

    fun getFollowedTags(): List<Topic>

    fun getFollowedTopics(): List<Topic>

    fun updateTopicFollowCompletable(topicKey: String, isSelected: Boolean): Completable

    fun setTopicSelected(topicKey: String, isSelected: Boolean)

    companion object {
        // Builds a tag's topic key from its id through TopicStore, so callers never have to build
        // tag keys themselves.
        fun topicKeyFor(tag: Tag): String = TopicStore.tagKey(tag.id)
    }
}
