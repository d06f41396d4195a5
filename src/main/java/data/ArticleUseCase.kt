package data

import app.article.ArticleStore
import app.topics.TopicStore
import com.jaltevio.model.ArticleUi
import io.reactivex.Single
import metrics.MetricsPrinter
import java.util.concurrent.ConcurrentHashMap

/**
 * The stored articles of each topic, read once from the store and kept in memory until removed.
 */
class ArticleUseCase(
    private val tacoHelper: TopicStore,
    private val articleHelper: ArticleStore,
    private val metricsPrinter: MetricsPrinter
) {
    private val articles = ConcurrentHashMap<String, List<ArticleUi>>()

    /** Reads at most the topic's items count of articles on the first call. */
    fun getObjectObservable(topicKey: String): Single<List<ArticleUi>> = Single.fromCallable {
        articles.getOrPut(topicKey) {
            val start = System.currentTimeMillis()
            val list = articleHelper.getArticles(topicKey, tacoHelper.getItemsCount(topicKey))
            metricsPrinter.print("Loaded ${list.size} articles of $topicKey in ${System.currentTimeMillis() - start}ms")
            list
        }
    }

    /** The topics loaded so far, by topic key. */
    fun asMap(): Map<String, List<ArticleUi>> = HashMap(articles)

    fun remove(topicKey: String) {
        articles.remove(topicKey)
    }
}
