package mapping

import com.jaltevio.model.Taco

/** How a topic is named outside the app: the push service registers a followed topic under its key. */
object TopicModel {
    @JvmStatic
    fun toTopicId(taco: Taco): String = taco.key
}
