package data

import app.topics.TopicStore
import com.jaltevio.model.Taco
import io.reactivex.Single
import metrics.MetricsPrinter
import java.util.concurrent.ConcurrentHashMap

/**
 * Topics by key, read once from the topic store and kept in memory until invalidated.
 */
class TacoUseCase(
    private val tacoHelper: TopicStore,
    private val metricsPrinter: MetricsPrinter
) {
    private val tacos = ConcurrentHashMap<String, Taco>()

    /** Null when the store has no topic with that key. */
    fun getObject(topicKey: String): Taco? = tacos[topicKey] ?: load(topicKey)?.also { tacos[topicKey] = it }

    /** Fails with NoSuchElementException when the store has no topic with that key. */
    fun getObjectObservable(topicKey: String): Single<Taco> = Single.fromCallable {
        getObject(topicKey) ?: throw NoSuchElementException("No topic $topicKey")
    }

    fun invalidate(topicKey: String) {
        tacos.remove(topicKey)
    }

    private fun load(topicKey: String): Taco? {
        val start = System.currentTimeMillis()
        val taco: Taco? = tacoHelper.getTaco(topicKey)
        metricsPrinter.print("Loaded topic $topicKey in ${System.currentTimeMillis() - start}ms")
        return taco
    }
}
