/*
 * Orders TopicId and Topic objects by where their keys sit in a fixed list. A rank map from key to
 * index is built once. compare turns each argument into its key and subtracts the two ranks. It
 * throws ClassCastException for unsupported types or for keys missing from the map.
 */
package topics.ordering

import app.topics.TopicStore
import database.Topic
import com.trinitymirror.remote.model.ConfigResponse.TopicId

class ExplicitOrdering(private val rankMap: Map<String, Int>) : Comparator<Any?> {

    constructor(valuesInOrder: List<TopicId>) : this(buildRankMap(valuesInOrder))

    companion object ExplicitOrderingHelper {
        private fun keyOfTopic(topicId: TopicId) = TopicStore.joinKey(topicId.topicGroupKey, topicId.topicKey)

        private fun keyOfDb(topicDb: Topic) = topicDb.key

        private fun keyOfAny(o: Any?) = when (o) {
            is TopicId -> keyOfTopic(o)
            is Topic -> keyOfDb(o)
            else -> throw ClassCastException("Unknown object type: ${o?.javaClass}")
        }

        // When a key appears more than once, the last index wins; for example, [a, b, a] gives a
        // rank 2.
        private fun buildRankMap(list: List<TopicId>) = mutableMapOf<String, Int>().also {
            list.forEachIndexed { index, topicId -> it[keyOfTopic(topicId)] = index }
        }.toMap()
    }

    override fun compare(first: Any?, second: Any?): Int {
        fun rankOf(key: String) = rankMap[key] ?: throw ClassCastException("Cannot compare value: $key")
        val leftKey = keyOfAny(first)
        val rightKey = keyOfAny(second)
        // With ranks 0 and 2 the result is -2, so the first argument sorts earlier.
        return rankOf(leftKey) - rankOf(rightKey)
    }

    /**
     * Equality and hashing depend only on the rank map.
     */
    override fun equals(other: Any?) = when (other) {
        is ExplicitOrdering -> rankMap == other.rankMap
        else -> false
    }

    override fun hashCode() = rankMap.hashCode()

    override fun toString() = "Ordering.explicit(${rankMap.keys})"
}
