/*
 * Builds the discover feature's analytics tracker, presenter and data source from their
 * dependencies. Each provider constructs new objects on every call, and the module keeps no state.
 * The presenter takes an analytics tracker and a data source as arguments, so callers can pass it
 * the results of the other two providers.
 */
package app.di2

import android.app.Activity
import com.solrodor.news.integration.discover.DiscoverAnalyticsTracker
import com.solrodor.news.integration.discover.DiscoverNavigator
import com.solrodor.news.integration.discover.LoginDialogHandler
import com.solrodor.news.utils.TacoSyncHelper
import com.jaltevio.discover.DiscoverAnalytics
import com.jaltevio.discover.DiscoverPresenter
import app.author.AuthorRepository
import app.data.topics.TopicRepository
import app.sso.login.AuthService
import com.jaltevio.notifications.AirshipWrapper
import discoverdata.DiscoverDataSource
import schedulers.SchedulerProvider
import sso.SsoEvent
import analytics.AnalyticsModule
import config.ConfigRepository

object DiscoverModule {

    /**
     * Wraps the shared analytics module in the discover-specific tracker.
     */
    fun provideDiscoverAnalytics(
        analyticsModule: AnalyticsModule
    ): DiscoverAnalytics = DiscoverAnalyticsTracker(analyticsModule)

    fun provideDiscoverPresenter(
        activity: Activity,
        discoverAnalytics: DiscoverAnalytics,
        ssoRepository: AuthService,
        schedulerProvider: SchedulerProvider,
        discoverRepository: DiscoverDataSource
    ): DiscoverPresenter {
        // The sign-in handler's origin and fragment tag are fixed here rather than passed in, so
        // every presenter built here reports the login-dialog origin.
        val ssoEventHandler = LoginDialogHandler(
            ssoRepository = ssoRepository,
            ssoEventOrigin = SsoEvent.SsoEventOrigin.LoginDialog,
            loginDialogFragmentTag = "LoginDialogFragment"
        )

        // The navigator starts the discover destinations from the given activity.
        return DiscoverPresenter(
            ssoHandler = ssoEventHandler,
            repository = discoverRepository,
            navigation = DiscoverNavigator(activity),
            analytics = discoverAnalytics,
            schedulerProvider = schedulerProvider
        )
    }

    fun provideDiscoverRepository(
        configRepository: ConfigRepository,
        topicRepository: TopicRepository,
        authorRepository: AuthorRepository,
        airshipWrapper: AirshipWrapper
    ): DiscoverDataSource {
        // The sync helper gets the same topic repository instance that the data source receives
        // below.
        val tacoSyncHelper = TacoSyncHelper(
            airshipWrapper,
            topicRepository
        )
        // The fully qualified name is needed because DiscoverRepository is not imported.
        return com.solrodor.news.integration.discover.DiscoverRepository(
            configRepository,
            topicRepository,
            authorRepository,
            tacoSyncHelper
        )
    }
}
