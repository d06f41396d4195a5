package taboola

import app.taboola.TaboolaRecommendationApi
import app.taboola.TaboolaVisibilityApi
import com.jaltevio.model.ArticleUi
import com.jaltevio.taboola.data.TaboolaRecommendation
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

/**
 * Recommendations per article, fetched for the article's page. The service's session starts as
 * "init" and then follows the session each answer names.
 */
class TaboolaRepository(
    private val recommendationApi: TaboolaRecommendationApi,
    private val visibilityApi: TaboolaVisibilityApi
) {
    private val loads = ConcurrentHashMap<String, Single<List<TaboolaRecommendation>>>()

    @Volatile
    private var session = "init"

    /**
     * Starts fetching the article's recommendations; the answer is kept for [getRecommendations].
     */
    fun load(articleUi: ArticleUi): Completable {
        val load = recommendationApi.getRecommendations(articleUi.shareUrl, session)
            .doOnSuccess { answer -> answer.session?.let { session = it } }
            .map { answer -> answer.list.orEmpty() }
            .cache()
        loads[articleUi.articleId] = load
        return load.ignoreElement()
    }

    /**
     * The article's recommendations, once its load has finished; empty when none was started or
     * it failed.
     */
    fun getRecommendations(articleId: String): Single<List<TaboolaRecommendation>> =
        (loads[articleId] ?: Single.just(emptyList())).onErrorReturnItem(emptyList())

    /** Tells the service that the article's recommendations were seen. */
    fun notifyVisibility(articleUi: ArticleUi): Completable =
        visibilityApi.notifyVisibility(articleUi.shareUrl, session)
}
