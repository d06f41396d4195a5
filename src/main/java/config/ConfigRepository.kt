package config

import app.topics.OnBoardingHelper
import app.topics.TopicStore
import com.jaltevio.shared.AppEvents
import com.trinitymirror.remote.RemoteService
import com.trinitymirror.remote.model.ConfigResponse
import com.trinitymirror.remote.util.UrlBuilder
import data.OnBoardingTacoUseCase
import data.TacoUseCase
import database.DatabaseHelper
import events.TacosListUpdatedEvent
import io.reactivex.Completable
import io.reactivex.Single
import onboarding.TacoQueue

/**
 * The app config from the content backend: its topic groups become the topics the app offers,
 * stored in the topic store.
 */
class ConfigRepository(
    private val flavorConfig: FlavorConfig,
    private val databaseHelper: DatabaseHelper,
    private val topicStore: TopicStore,
    private val onBoardingHelper: OnBoardingHelper,
    private val topicLists: OnBoardingTacoUseCase,
    private val topicCache: TacoUseCase
) {
    /** The backend's base URL, as set at app start. */
    fun baseUrl(): Single<String> = Single.fromCallable { UrlBuilder.getBaseUrl() }

    /**
     * Fetches the config and replaces the stored config topics with its topics, keeping the
     * user's selections and the tag and author topics; groups gone from the config are dropped.
     * The topics held in memory are read again, and TacosListUpdatedEvent is posted once they are
     * stored.
     */
    fun refresh(): Completable = Single.defer { RemoteService.endpoints().getConfig(configUrl()) }
        .doOnSuccess(::store)
        .ignoreElement()
        .doOnComplete { AppEvents.eventBus().post(TacosListUpdatedEvent()) }

    /** The topic groups shown page by page when choosing topics. */
    fun getOnBoarding(): Single<TacoQueue> = Single.fromCallable { onBoardingHelper.getTacoQueue() }

    private fun configUrl(): String = UrlBuilder.getBaseUrl().trimEnd('/') +
        "/config?platform=${flavorConfig.platform}&version=${flavorConfig.apiVersion}"

    private fun store(config: ConfigResponse) {
        val groups = config.groups.orEmpty()
        val topics = groups.flatMap { group ->
            group.topics.orEmpty().map { TopicStore.fromConfig(group.key, it, it.mandatory) }
        }
        val db = databaseHelper.writableDatabase
        db.beginTransaction()
        try {
            topicStore.replaceAll(db, topics)
            topicStore.removeStaleCategories(db, groups.map { it.key })
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        topicLists.refresh()
        topics.forEach { topicCache.invalidate(it.key) }
    }
}
