/*
 * Builds the main screen's presenter from its collaborators, passing each argument straight
 * through in the order the presenter's constructor takes them. The context is cast to the main
 * activity and given as the presenter's first argument. A new presenter is built on every call,
 * and nothing is cached here.
 */
package app.providers2

import android.content.Context
import app.data.topics.TopicRepository
import app.sso.login.AuthService
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorPresenter
import com.solrodor.news.utils.TacoSyncHelper
import consent.ConsentManager
import config.FlavorConfig
import network.NetworkChecker
import updates.InAppUpdates
import config.ConfigRepository
import schedulers.SchedulerProvider
import prefs.UserPrefManager
import analytics.AnalyticsModule

object MainPresenterProvider {

    fun createPresenter(
        context: Context,
        analyticsModule: AnalyticsModule,
        inAppUpdates: InAppUpdates,
        schedulerProvider: SchedulerProvider,
        networkChecker: NetworkChecker,
        ssoRepository: AuthService,
        configRepository: ConfigRepository,
        topicRepository: TopicRepository,
        userPrefManager: UserPrefManager,
        flavorConfig: FlavorConfig,
        notificationsSubscriber: TacoSyncHelper,
        cmpManager: ConsentManager
    ): MainMirrorPresenter {
        // A context that is not a MainMirrorActivity, such as the application context, makes this
        // cast throw ClassCastException.
        val activity: MainMirrorActivity = context as MainMirrorActivity
        return MainMirrorPresenter(
            activity,
            analyticsModule,
            inAppUpdates,
            schedulerProvider,
            networkChecker,
            ssoRepository,
            configRepository,
            topicRepository,
            userPrefManager,
            flavorConfig,
            notificationsSubscriber,
            cmpManager
        )
    }
}
