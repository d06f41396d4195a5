package com.solrodor.news.ui.article.fragment

import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import io.reactivex.Observable
import io.reactivex.Single
import p9.VerticalImageMapper
import schedulers.SchedulerProvider
import app.articles.ArticleRepository

/**
 * Maps load intents (100 initial, 101 reload, 102 processing error) to results (200 contents, 201
 * run job now, 202 nothing after reload, 203 processing failed).
 */
class ArticleLoadingInteractor(
    private val topicKey: String,
    private val articleUi: ArticleUi,
    private val articleRepository: ArticleRepository,
    private val schedulerProvider: SchedulerProvider,
    private val verticalImageMapper: VerticalImageMapper
) {

    companion object {
        fun initialLoadIntent(): MviIntent = MviIntent(100)
        fun processingErrorIntent(): MviIntent = MviIntent(102)
        fun reloadIntent(): MviIntent = MviIntent(101)

        private fun logIntent(intent: MviIntent) {
            logging.Logger.debug("Intent: %s", intent.code)
        }

        private fun logResult(result: MviResult) {
            logging.Logger.debug("Result: %s, size=%s", result.code, result.contents.size)
        }

        // Without contents the initial load runs the job at once, a reload falls back to the web view
        private fun mapContentsToResult(
            intent: MviIntent,
            contents: List<Content>,
            leadMediaRows: Int
        ) = when {
            hasBodyContents(contents, leadMediaRows) -> MviResult(200, contents)
            intent.code == 100 -> MviResult(201, emptyList())
            else -> MviResult(202, emptyList())
        }

        /**
         * Only items beyond the lead media row, which is stored with the article before its body, count as
         * content: with lead media, a list of one maps to 201 on the first load and to 202 on a reload, the same
         * as an empty list.
         */
        private fun hasBodyContents(contents: List<*>, leadMediaRows: Int) = contents.size > leadMediaRows
    }

    /**
     * switchMapSingle drops the result of a still-running load when a newer intent arrives; work
     * runs on the io scheduler and results reach subscribers on the ui scheduler.
     */
    fun processIntents(intents: Observable<MviIntent>): Observable<MviResult> {
        return intents
            .doOnNext { logIntent(it) }
            .switchMapSingle { processIntent(it) }
            .doOnNext { logResult(it) }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }

    private fun processIntent(intent: MviIntent): Single<MviResult> {
        return when (intent.code) {
            100, 101 -> handleLoadFromDb(intent)
            // A processing error skips the database and reports 203 at once, so the presenter
            // shows the web view.
            102 -> Single.just(
                MviResult(
                    203, emptyList()
                )
            )
            else -> throw IllegalArgumentException("Unknown intent: $intent")
        }
    }

    private fun handleLoadFromDb(intent: MviIntent): Single<MviResult> {
        // Contents are read under a key built from this article and topicKey.
        val articleKey = articleUi.toArticleKey(topicKey)
        // The lead media row stays as it is: the header shows it, so no body paragraph is set beside it.
        val leadMediaRows = articleUi.leadMediaRows()
        return articleRepository.getArticleContents(articleKey)
            .map { it.take(leadMediaRows) + verticalImageMapper.map(it.drop(leadMediaRows)) }
            .map { contents -> mapContentsToResult(intent, contents, leadMediaRows) }
            .subscribeOn(schedulerProvider.io())
    }

    class MviIntent(val code: Int)


    class MviResult(val code: Int, val contents: List<Content>)

}
