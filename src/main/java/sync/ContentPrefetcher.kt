package sync

import android.content.Context
import app.articles.ArticleRepository
import config.FlavorConfig
import helpers.ConnectivityUtils
import io.reactivex.Completable
import io.reactivex.Observable
import logging.Logger

/**
 * Fetches the first articles of every stored topic list once, so they open from the HTTP cache.
 * Offline it does nothing; a failed fetch is only logged, so start-up never fails here.
 */
class ContentPrefetcher(
    private val context: Context,
    private val articleRepository: ArticleRepository,
    private val flavorConfig: FlavorConfig
) {
    fun prefetch(): Completable = Completable.defer {
        if (!ConnectivityUtils.isConnected(context)) return@defer Completable.complete()
        val ids = articleRepository.getAllTopicArticles().values
            .flatMap { articles -> articles.take(ARTICLES_PER_TOPIC).map { it.articleId } }
            .distinct()
        Observable.fromIterable(ids)
            .concatMapCompletable { id ->
                articleRepository.getArticle(id).ignoreElement()
                    .doOnError { Logger.warn("Prefetch of %s failed: %s", id, it.message) }
                    .onErrorComplete()
            }
            .doOnComplete { Logger.debug("Prefetched %d articles", ids.size) }
    }

    private companion object {
        const val ARTICLES_PER_TOPIC = 3
    }
}
