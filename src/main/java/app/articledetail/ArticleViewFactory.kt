/*
 * Assembles the article screen's presenter graph by hand. Both public builders wire the same parts
 * around the given view. The view serves as the activity and, through createDeepLinkNavigator, as
 * the ArticleDetailView. It gets a fresh ArticlePresenter backed by a DeepLinkNavigator with its
 * own LinkRouter, a fresh NextArticlesPresenter, and the controller picked by createTaboolaSource.
 * The networkChecker, articleRepository and schedulerProvider given by the caller are shared
 * between the outer presenter and the inner ArticlePresenter, and the scheduler provider also
 * reaches the controller.
 */
package app.articledetail

import analytics.AnalyticsModule
import android.content.Context
import app.elrivo.NextArticlesPresenter
import app.data.topics.TopicRepository
import app.sso.login.AuthService
import app.articles.ArticleRepository
import config.FlavorConfig
import network.NetworkChecker
import bookmarks.BookmarksRepository
import chrometabs.LinkRouter
import com.solrodor.news.ui.article.pager.ArticlePagerPresenter
import com.solrodor.news.ui.article.pager.ArticlePagerView
import com.solrodor.news.ui.article.single.SingleArticleController
import com.solrodor.news.ui.article.single.SingleArticleView
import schedulers.SchedulerProvider
import featurediscovery.FeatureDiscoveryManager
import taboola.TaboolaRepository
import taboolaads.NoOpTaboolaController
import app.taboola.TaboolaController
import topiclock.TopicLocker
import prefs.UserPrefManager
object ArticleViewFactory {

    /**
     * Exposed to Java as a static method on ArticleViewFactory.
     */
    @JvmStatic
    fun createPagerPresenter(
            view: ArticlePagerView,
            useTaboola: Boolean,
            taboolaRepository: TaboolaRepository,
            schedulerProvider: SchedulerProvider,
            networkChecker: NetworkChecker,
            analyticsModule: AnalyticsModule,
            bookmarksRepository: BookmarksRepository,
            ssoRepository: AuthService,
            flavorConfig: FlavorConfig,
            topicRepository: TopicRepository,
            articleRepository: ArticleRepository,
            featureDiscoveryManager: FeatureDiscoveryManager,
            userPrefManager: UserPrefManager,
            topicLocker : TopicLocker
    ): ArticlePagerPresenter {
        // The view's context goes to ArticlePresenter for its resource-string checks. The same
        // view backs the deep-link navigator, so loading, errors and opened articles all show on
        // this screen.
        return ArticlePagerPresenter(
                activity = view,
                deepLinkingController = createArticlePresenter(
                        context = view.context,
                        callbacks = createDeepLinkNavigator(
                                articleDetail = view,
                                analyticsModule = analyticsModule
                        ),
                        networkChecker = networkChecker,
                        articleRepository = articleRepository,
                        schedulerProvider = schedulerProvider
                ),
                footerController = createNextArticlesPresenter(),
                taboolaController = createTaboolaSource(
                        enabled = useTaboola,
                        taboolaRepo = taboolaRepository,
                        schedulerProvider = schedulerProvider
                ),
                networkChecker = networkChecker,
                bookmarksRepository = bookmarksRepository,
                ssoRepository = ssoRepository,
                flavorConfig = flavorConfig,
                topicRepository = topicRepository,
                articleRepository = articleRepository,
                analyticsModule = analyticsModule,
                featureDiscoveryManager = featureDiscoveryManager,
                userPrefManager = userPrefManager,
                schedulerProvider = schedulerProvider,
                topicLocker = topicLocker
        )
    }

    /**
     * Each call makes a new LinkRouter, so every navigator binds and unbinds its own custom tabs
     * service.
     */
    private fun newChromeTabsController(): LinkRouter {
        return LinkRouter()
    }

    /**
     * The navigator reports back through articleDetail and sends opened links to analyticsModule.
     */
    private fun createDeepLinkNavigator(
        articleDetail: ArticleDetailView,
        analyticsModule: AnalyticsModule
    ): DeepLinkingCallbacks {
        return DeepLinkNavigator(
            articleDetail = articleDetail,
            chromeTabsController = newChromeTabsController(),
            analyticsModule = analyticsModule
        )
    }

    /**
     * A single place to build ArticlePresenter, used by both public builders so their deep-link
     * handling stays identical.
     */
    private fun createArticlePresenter(
            context: Context,
            callbacks: DeepLinkingCallbacks,
            networkChecker: NetworkChecker,
            articleRepository: ArticleRepository,
            schedulerProvider: SchedulerProvider,
    ): ArticlePresenter {
        return ArticlePresenter(
                context = context,
                deepLinkingCallbacks = callbacks,
                networkChecker = networkChecker,
                articleRepository = articleRepository,
                schedulerProvider = schedulerProvider
        )
    }

    /**
     * Each screen gets its own instance with no shared arguments.
     */
    private fun createNextArticlesPresenter(): NextArticlesPresenter {
        return NextArticlesPresenter()
    }

    /**
     * The return type is TaboolaController in both branches, so callers cannot tell which one they
     * received. With useTaboola false, NoOpTaboolaController is still given the repository and
     * schedulers.
     */
    private fun createTaboolaSource(
            enabled: Boolean,
            taboolaRepo: TaboolaRepository,
            schedulerProvider: SchedulerProvider
    ): TaboolaController {
        return when (enabled) {
            true -> {
                TaboolaController(
                    taboolaRepo = taboolaRepo,
                    schedulerProvider = schedulerProvider
                )
            }
            false -> {
                NoOpTaboolaController(
                    taboolaRepo = taboolaRepo,
                    schedulerProvider = schedulerProvider)
            }
        }
    }

    fun createSinglePresenter(
            view: SingleArticleView,
            useTaboola: Boolean,
            taboolaRepository: TaboolaRepository,
            schedulerProvider: SchedulerProvider,
            networkChecker: NetworkChecker,
            analyticsModule: AnalyticsModule,
            bookmarksRepository: BookmarksRepository,
            ssoRepository: AuthService,
            flavorConfig: FlavorConfig,
            topicRepository: TopicRepository,
            articleRepository: ArticleRepository,
            featureDiscoveryManager: FeatureDiscoveryManager,
            userPrefManager: UserPrefManager,
            topicLocker: TopicLocker
    ): SingleArticleController {
        // Wired exactly like the pager presenter, with a SingleArticleView as both activity and
        // article detail view.
        return SingleArticleController(
                activity = view,
                deepLinkingController = createArticlePresenter(
                        context = view.context,
                        callbacks = createDeepLinkNavigator(
                                articleDetail = view,
                                analyticsModule = analyticsModule
                        ),
                        networkChecker = networkChecker,
                        articleRepository = articleRepository,
                        schedulerProvider = schedulerProvider
                ),
                footerController = createNextArticlesPresenter(),
                taboolaController = createTaboolaSource(
                        enabled = useTaboola,
                        taboolaRepo = taboolaRepository,
                        schedulerProvider = schedulerProvider
                ),
                networkChecker = networkChecker,
                bookmarksRepository = bookmarksRepository,
                ssoRepository = ssoRepository,
                flavorConfig = flavorConfig,
                topicRepository = topicRepository,
                articleRepository = articleRepository,
                analyticsModule = analyticsModule,
                featureDiscoveryManager = featureDiscoveryManager,
                userPrefManager = userPrefManager,
                schedulerProvider = schedulerProvider,
                topicLocker = topicLocker
        )
    }

}
