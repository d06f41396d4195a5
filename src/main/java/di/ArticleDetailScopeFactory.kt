/*
 * Assembles an ArticleDetailScope from the given dependencies plus a TeadsLimiter that it creates
 * itself.
 */
package di

import app.ads.TeadsLimiter
import app.articledetail.ArticleDetailScope
import app.articles.ArticleRepository
import app.author.AuthorRepository
import com.solrodor.news.TextSizeSource
import com.solrodor.news.utils.PlaceholderDrawableProvider
import comments.CommentsCountRepository
import schedulers.SchedulerProvider
import app.formatting.TimeFormatter
import id.RemoteConfig
import normelix.ImageSizeSelector
import network.NetworkChecker
import taboola.TaboolaRepository

object ArticleDetailScopeFactory {

    fun create(textSizeProvider: TextSizeSource,
               timeFormatter: TimeFormatter,
               placeholderFactory: PlaceholderDrawableProvider,
               remoteConfig: RemoteConfig,
               articleRepository: ArticleRepository,
               authorRepository: AuthorRepository,
               taboolaRepository: TaboolaRepository,
               networkChecker: NetworkChecker,
               schedulerProvider: SchedulerProvider,
               commentsRepository: CommentsCountRepository,
               imageRatioResolver: ImageSizeSelector): ArticleDetailScope {
        // Created here rather than passed in, so no two scopes built by create share one limiter.
        val adsRegistry = TeadsLimiter()
        // The constructor takes taboolaRepository before articleRepository and puts the limiter
        // between networkChecker and commentsRepository, so its order differs from create's
        // parameters; keep the two in step when adding arguments.
        return ArticleDetailScope(textSizeProvider, timeFormatter, placeholderFactory, remoteConfig, taboolaRepository, articleRepository, authorRepository, schedulerProvider, networkChecker, adsRegistry, commentsRepository, imageRatioResolver)
    }
}
