package data

import app.topics.ContentDao
import articlekey.ArticleKey
import com.jaltevio.model.Content
import io.reactivex.Single
import metrics.MetricsPrinter
import java.util.concurrent.ConcurrentHashMap

/**
 * The stored body blocks of each article, read once from the store and kept in memory until
 * removed.
 */
class ContentUseCase(
    private val contentHelper: ContentDao,
    private val metricsPrinter: MetricsPrinter
) {
    private val contents = ConcurrentHashMap<ArticleKey, List<Content>>()

    fun getObjectObservable(key: ArticleKey): Single<List<Content>> = Single.fromCallable {
        contents.getOrPut(key) {
            val start = System.currentTimeMillis()
            val list = contentHelper.getContents(key.articleId, key.topicKey)
            metricsPrinter.print("Loaded ${list.size} contents of $key in ${System.currentTimeMillis() - start}ms")
            list
        }
    }

    fun remove(key: ArticleKey) {
        contents.remove(key)
    }
}
