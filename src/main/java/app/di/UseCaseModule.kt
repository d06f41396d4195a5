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

/**
 * Every provider constructs a new use case per call, so no instance is shared between callers.
 */
internal object UseCaseModule {

    fun provideContentUseCase(
        contentHelper: ContentDao,
        metricsPrinter: MetricsPrinter
    ): ContentUseCase {
        return ContentUseCase(contentHelper, metricsPrinter)
    }

    fun provideOnBoardingUseCase(onBoardingHelper: OnBoardingHelper): OnBoardingUseCase {
        return OnBoardingUseCase(onBoardingHelper)
    }

    /**
     * The use cases share a TopicStore only if callers pass the same instance to each provider.
     */
    fun provideArticleUseCase(
        tacoHelper: TopicStore,
        articleHelper: ArticleStore,
        metricsPrinter: MetricsPrinter
    ): ArticleUseCase {
        return ArticleUseCase(tacoHelper, articleHelper, metricsPrinter)
    }

    fun provideTacoUseCase(
        tacoHelper: TopicStore,
        metricsPrinter: MetricsPrinter
    ): TacoUseCase {
        return TacoUseCase(tacoHelper, metricsPrinter)
    }

    fun provideOnBoardingTacoUseCase(
        onBoardingHelper: OnBoardingHelper,
        tacoHelper: TopicStore
    ): OnBoardingTacoUseCase {
        return OnBoardingTacoUseCase(onBoardingHelper, tacoHelper)
    }
}
