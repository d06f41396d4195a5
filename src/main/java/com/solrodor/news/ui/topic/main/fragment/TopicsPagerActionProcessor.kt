/*
 * Turns topic-pager actions into result streams for the view model. Loads and refreshes both read
 * topics through configTopics and wrap them as Loading, Success or Error with one shared mapper.
 * Topic changes write the new page into a shared position counter, and every later Success reads
 * that counter. Selecting a topic records it in analytics and then locks it.
 */
package com.solrodor.news.ui.topic.main.fragment

import analytics.AnalyticsModule
import com.solrodor.news.utils.TacoSyncHelper
import com.jaltevio.model.Taco
import config.ConfigRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Action
import app.data.topics.TopicRepository
import topiclock.TopicLocker
import java.util.concurrent.atomic.AtomicInteger
import mvi.MviResultMapper
import schedulers.SchedulerProvider
import prefs.UserPrefManager
class TopicsPagerActionProcessor(
    private val analyticsModule: AnalyticsModule,
    private val topicLocker: TopicLocker,
    private val configRepository: ConfigRepository,
    private val topicRepository: TopicRepository,
    private val userPrefManager: UserPrefManager,
    private val notificationsSubscriber: TacoSyncHelper,
    private val schedulerProvider: SchedulerProvider
){

    /**
     * Written on the io scheduler by topic changes and read whenever a Success is built, so it is
     * an AtomicInteger shared across threads.
     */
    private var position = AtomicInteger(0)

    /**
     * flatMap lets loads overlap. With firstTopic set, each emitted list selects its first topic,
     * not just the first list.
     */
    val loadTopicsTransformer =
        ObservableTransformer<TopicsPagerAction.LoadTopics, TopicsPagerResult.LoadTopicsResult> { actions ->
            actions.flatMap { action ->
                configTopics()
                    .doOnNext { topics ->
                        if (action.firstTopic) {
                            // An empty list selects nothing, so there is no lock and no analytics
                            // event until topics exist.
                            if (topics.isNotEmpty()) {
                                val topic = topics[0]
                                val key = topic.key
                                val name = topic.name
                                selectTopic(key, name)
                            }
                        }
                    }
                    .compose(createLoadTopicsTransformer(action.refresh))
            }
        }

    val refreshTransformer =
        ObservableTransformer<TopicsPagerAction.Refresh, TopicsPagerResult.LoadTopicsResult> { actions ->
            actions.flatMap {
                // The config refresh finishes first, then the repository refresh runs, then topics
                // are read, which calls refresh() again on subscribe. resetPosition is always true
                // on this path.
                configRepository
                    .refresh()
                    .andThen(Completable.fromAction { topicRepository.refresh(true) })
                    .andThen(configTopics())
                    .compose(createLoadTopicsTransformer(true))
            }
        }

    /**
     * switchMap disposes an unfinished earlier change when a newer one arrives. The side effects
     * run on io, and the result reaches the reducer on the main thread.
     */
    val topicChangedTransformer =
        ObservableTransformer<TopicsPagerAction.TopicChangedAction, TopicsPagerResult.TopicChangedResult> { actions ->
            actions.switchMap { action ->
                Observable.just(TopicsPagerResult.TopicChangedResult(action.position))
                    .doOnNext { createTopicChangeAction(action).run() }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
            }
        }

    private fun createTopicChangeAction(action: TopicsPagerAction.TopicChangedAction): Action {
        return Action {
            // The position is set before selectTopic, so a load that finishes afterwards reports
            // this page.
            position.set(action.position)
            selectTopic(action.key, action.name)
        }
    }

    private fun selectTopic(key: String, name: String) {
        analyticsModule.topicAnalytics().trackTopicOpened(key, name)
        topicLocker.setLockedTopic(key)
    }

    // On first launch the config is refreshed and notifications synced before topics are read
    private fun configOnFirstLaunch(): Completable {
        return if (userPrefManager.isFirstLaunch()) {
            // The refresh and the sync run concurrently; the first launch is marked done only once
            // both complete, so a failed one runs again. configTopics reads topics after that.
            Completable.mergeArray(
                configRepository.refresh(),
                notificationsSubscriber.createSyncCompletable())
                .andThen(Completable.fromAction { userPrefManager.setFirstLaunchCompleted() })
        } else {
            // After the first launch nothing is refreshed here, so topics are read at once.
            Completable.complete()
        }
    }

    private fun configTopics(): Observable<List<Taco>> {
        // Topics are read only after the first-launch work completes. Each subscription to
        // getFollowedTacos calls resetUpdating.
        return configOnFirstLaunch()
            .andThen(
                topicRepository
                    .getFollowedTacos()
                    .doOnSubscribe { resetUpdating() }
                    .toObservable()
            )
    }

    private fun resetUpdating() {
        topicRepository.refresh()
    }

    private fun createLoadTopicsTransformer(resetPosition: Boolean): ObservableTransformer<List<Taco>, TopicsPagerResult.LoadTopicsResult> {
        // Loading is passed as the start result. Each list becomes a Success holding the position
        // read at that moment, so after a change to page 3 a reload reports 3.
        return MviResultMapper.createTransformer(
            TopicsPagerResult.LoadTopicsResult::class.java,
            TopicsPagerResult.LoadTopicsResult.Loading,
            { topics ->
                TopicsPagerResult.LoadTopicsResult.Success(topics, position.get(), resetPosition)
            },
            { t: Throwable -> TopicsPagerResult.LoadTopicsResult.Error(t) },
            schedulerProvider.io(),
            schedulerProvider.mainThread()
        )
    }
}
