package app.di2

import com.solrodor.news.integration.discover.ActivityDiscoverNavigator
import com.solrodor.news.integration.discover.DiscoverAnalyticsImpl
import com.solrodor.news.integration.discover.DiscoverFeedLoader
import com.solrodor.news.integration.discover.DiscoverRepositoryImpl
import com.solrodor.news.integration.discover.SsoEventHandler
import com.solrodor.news.utils.TacoSyncHelper
import com.jaltevio.discover.DiscoverAnalytics
import com.jaltevio.discover.DiscoverPresenter
import app.author.AuthorRepository
import app.data.topics.TopicRepository
import app.sso.login.AuthService
import com.jaltevio.notifications.AirshipWrapper
import discovery.DiscoverRepository
import schedulers.SchedulerProvider
import sso.SsoEvent
import analytics.AnalyticsModule
import config.DeviceConfig
import config.ConfigRepository

object DiscoverModule {

    /**
     * The analytics implementation wraps the shared analytics module.
     */
    fun provideDiscoverAnalytics(
        analyticsModule: AnalyticsModule
    ): DiscoverAnalytics = DiscoverAnalyticsImpl(analyticsModule)

    fun provideDiscoverPresenter(
        discoverAnalytics: DiscoverAnalytics,
        deviceConfig: DeviceConfig,
        ssoRepository: AuthService,
        schedulerProvider: SchedulerProvider,
        discoverRepository: DiscoverRepository
    ): DiscoverPresenter {
        // The loader runs on the provider's scheduler; the presenter receives only its feed(), not
        // the loader.
        val discoverFeedLoader = DiscoverFeedLoader(schedulerProvider.io())

        // SSO events from this presenter are always reported with the login dialog as origin and
        // screen.
        val ssoEventHandler = SsoEventHandler(
            ssoAuthService = ssoRepository,
            ssoEventOrigin = SsoEvent.SsoEventOrigin.LoginDialog,
            screenName = "LoginDialogFragment"
        )

        // A fresh navigator is made for each activity passed to the factory; page size follows the
        // device config.
        return DiscoverPresenter(
            ssoEventHandler = ssoEventHandler,
            discoverRepository = discoverRepository,
            analytics = discoverAnalytics,
            discoverNavigatorFactory = { activity -> ActivityDiscoverNavigator(activity) },
            discoverFeedLoader = discoverFeedLoader.feed(),
            schedulerProvider = schedulerProvider,
            pageSize = deviceConfig.pageSize()
        )
    }

    fun provideDiscoverRepository(
        configRepository: ConfigRepository,
        topicRepository: TopicRepository,
        authorRepository: AuthorRepository,
        airshipWrapper: AirshipWrapper
    ): DiscoverRepository {
        // Each repository gets its own sync helper, sharing the same topic repository it is given.
        val tacoSyncHelper = TacoSyncHelper(
            airshipWrapper,
            topicRepository
        )
        return DiscoverRepositoryImpl(
            configRepository,
            topicRepository,
            authorRepository,
            tacoSyncHelper
        )
    }
}
