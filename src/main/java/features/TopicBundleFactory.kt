package features

import android.os.Bundle
import com.jaltevio.model.Taco

/** Describes a topic screen's content for a feature discovery hint. */
object TopicBundleFactory {
    fun createBundle(topic: Taco?) = Bundle().apply {
        putString(KEY_TOPIC_KEY, topic?.key)
        putString(KEY_TOPIC_NAME, topic?.name)
    }

    private const val KEY_TOPIC_KEY = "topic_key"
    private const val KEY_TOPIC_NAME = "topic_name"
}
