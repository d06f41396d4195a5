/*
 * Builds the data-layer use cases from stores, helpers and the metrics printer supplied by the
 * caller. Each function calls a constructor, so every call returns a new instance, and any sharing
 * has to come from whoever calls them.
 */
package app.di

import app.article.ArticleStore
import app.topics.ContentDao
import app.topics.OnBoardingHelper
import app.topics.TopicStore
import data.ArticleUseCase
import data.ContentUseCase
import data.OnBoardingTacoUseCase
import data.OnBoardingUseCase
import data.TacoUseCase
import metrics.MetricsPrinter

internal object UseCaseModule {

    fun provideContentUseCase(
        contentDao: ContentDao,
        metricsPrinter: MetricsPrinter
    ): ContentUseCase {
        return ContentUseCase(contentDao, metricsPrinter)
    }

    fun provideOnBoardingUseCase(onBoardingHelper: OnBoardingHelper): OnBoardingUseCase {
        return OnBoardingUseCase(onBoardingHelper)
    }

    /**
     * This is the only use case here that takes both the topic store and the article store.
     */
    fun provideArticleUseCase(
        topicStore: TopicStore,
        articleStore: ArticleStore,
        metricsPrinter: MetricsPrinter
    ): ArticleUseCase {
        return ArticleUseCase(topicStore, articleStore, metricsPrinter)
    }

    fun provideTacoUseCase(
        topicStore: TopicStore,
        metricsPrinter: MetricsPrinter
    ): TacoUseCase {
        return TacoUseCase(topicStore, metricsPrinter)
    }

    /**
     * Pairs the onboarding helper with the topic store, unlike provideOnBoardingUseCase, which
     * needs only the helper.
     */
    fun provideOnBoardingTacoUseCase(
        onBoardingHelper: OnBoardingHelper,
        topicStore: TopicStore
    ): OnBoardingTacoUseCase {
        return OnBoardingTacoUseCase(onBoardingHelper, topicStore)
    }
}
