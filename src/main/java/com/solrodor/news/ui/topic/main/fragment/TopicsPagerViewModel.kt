/*
 * Wires the topic pager's MVI loop. Intents from the view and from event-bus events become
 * actions, the actions go to the action processor's transformers, and the reducer folds each
 * result into a new view state. The view model registers on the event bus at construction. In
 * onCleared it unregisters and disposes the subscription that bindIntents started. getState
 * exposes the state stream, and trackTopicOpened sends an analytics event off the caller's thread.
 */
package com.solrodor.news.ui.topic.main.fragment

import androidx.lifecycle.ViewModel
import subjects.ClickSubject
import io.reactivex.disposables.Disposable
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.jaltevio.model.Taco
import com.jaltevio.mvi.GenericMviViewModel
import com.jaltevio.shared.AppEvents
import events.TacosListUpdatedEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import org.greenrobot.eventbus.Subscribe
import logging.Logger
import schedulers.SchedulerProvider
import analytics.AnalyticsModule

class TopicsPagerViewModel(private val actionProcessor: TopicsPagerActionProcessor,
                           private val analyticsModule: AnalyticsModule,
                           private val schedulerProvider: SchedulerProvider) : ViewModel() {

    private var disposable: Disposable? = null

    init {
        AppEvents.eventBus().register(this)
    }

    /**
     * Carries intents raised by event-bus events. bindIntents merges this subject with the view's
     * intents.
     */
    private val intents: ClickSubject<TopicsPagerIntent> = ClickSubject.create<TopicsPagerIntent>()

    private val intentMapper = Function<TopicsPagerIntent, TopicsPagerAction> {
        mapIntentToAction(it)
    }

    private val resultsTransformer = ObservableTransformer<TopicsPagerAction, TopicsPagerResult> {
        transformActions(it)
    }

    private val reducer = BiFunction<TopicsPagerViewState, TopicsPagerResult, TopicsPagerViewState> { previousState, result ->
        reduce(previousState, result)
    }

    private val mviViewModel =
        GenericMviViewModel<TopicsPagerIntent, TopicsPagerAction, TopicsPagerResult, TopicsPagerViewState>(
            TopicsPagerIntent.InitialIntent::class.java,
            intentMapper,
            resultsTransformer,
            { initialState() },
            reducer
    )

    private fun initialState() = TopicsPagerViewState.initialState()

    private fun unknownActionError(it: TopicsPagerAction) =
        Observable.error<TopicsPagerResult>(java.lang.IllegalArgumentException("Unknown Action type: $it"))

    /**
     * Loading and Error keep the current topics and position. listUpdated and resetPosition can be
     * true only after a Success, and every other result clears them.
     */
    private fun reduce(previousState: TopicsPagerViewState, result: TopicsPagerResult): TopicsPagerViewState {
        return when(result) {
            is TopicsPagerResult.TopicChangedResult -> {
                // A page change moves position and leaves topics, loading and error as they were.
                previousState.copy(
                    position = result.position,
                    listUpdated = false,
                    resetPosition = false
                )
            }
            is TopicsPagerResult.LoadTopicsResult -> {
                // listUpdated is true only when a Success list differs from the stored one. For
                // example, the first load replacing the empty initial list gives true, and a
                // reload with an equal list gives false.
                when (result) {
                    is TopicsPagerResult.LoadTopicsResult.Success ->
                        previousState.copy(
                            loading = false,
                            topics = result.topics,
                            position = result.position,
                            error = null,
                            listUpdated = previousState.topics != result.topics,
                            resetPosition = result.resetPosition
                        )
                    TopicsPagerResult.LoadTopicsResult.Loading ->
                        previousState.copy(
                            loading = true,
                            listUpdated = false,
                            resetPosition = false
                        )
                    is TopicsPagerResult.LoadTopicsResult.Error ->
                        previousState.copy(
                            loading = false,
                            error = result.t,
                            listUpdated = false,
                            resetPosition = false
                        )
                }

            }
        }
    }

    private fun logTopicOpened(topic: Taco) {
        analyticsModule.topicAnalytics().trackTopicOpened(topic.key, topic.name)
    }

    /**
     * The initial intent loads with a single true flag, and config updates load with false.
     * Selected-topics updates pass a second true flag, and retry maps to Refresh.
     */
    private fun mapIntentToAction(intent: TopicsPagerIntent): TopicsPagerAction {
        return when (intent) {
            is TopicsPagerIntent.InitialIntent -> TopicsPagerAction.LoadTopics(true)
            is TopicsPagerIntent.UpdatedFromConfigIntent -> TopicsPagerAction.LoadTopics(false)
            is TopicsPagerIntent.SelectedTopicsUpdatedIntent -> TopicsPagerAction.LoadTopics(false, true)
            is TopicsPagerIntent.TopicSelectedIntent -> TopicsPagerAction.TopicChangedAction(intent.position, intent.key, intent.name)
            TopicsPagerIntent.RetryClickedIntent -> TopicsPagerAction.Refresh
        }
    }

    private fun transformActions(actions: Observable<TopicsPagerAction>): ObservableSource<TopicsPagerResult> {
        // publish shares one subscription to the action stream among the three typed branches and
        // the unknown-action filter. Each action therefore reaches every branch once.
        return actions.publish { action -> (
                processActions(action)
                )
        }
    }

    private fun processActions(action: Observable<TopicsPagerAction>): Observable<TopicsPagerResult> {
        return Observable.merge(
            action.ofType(TopicsPagerAction.LoadTopics::class.java).compose(actionProcessor.loadTopicsTransformer),
            action.ofType(TopicsPagerAction.TopicChangedAction::class.java).compose(actionProcessor.topicChangedTransformer),
            action.ofType(TopicsPagerAction.Refresh::class.java).compose(actionProcessor.refreshTransformer)
        ).mergeWith(handleUnknownActions(action))
    }

    // Emits an error for any action that none of the transformers above handles
    private fun handleUnknownActions(actions: Observable<TopicsPagerAction>): Observable<TopicsPagerResult> {
        return actions
            .filter {
                isUnknownAction(it)
            }
            .flatMap {
                unknownActionError(it)
            }
    }

    /**
     * These are the same three types routed in processActions. A new action type must be added in
     * both places, or it turns into an IllegalArgumentException error in the result stream.
     */
    private fun isUnknownAction(it: TopicsPagerAction) =
        it !is TopicsPagerAction.LoadTopics
                && it !is TopicsPagerAction.TopicChangedAction
                && it !is TopicsPagerAction.Refresh

    fun bindIntents(intents: Observable<TopicsPagerIntent>) {
        // Event-bus intents join the view's intents here. The disposable is kept so that onCleared
        // can dispose it.
        val allIntents = intents.mergeWith(this.intents)
        disposable = mviViewModel.processIntents(allIntents)
    }

    fun getState(): Observable<TopicsPagerViewState> {
        return mviViewModel.states()
    }

    fun trackTopicOpened(taco: Taco) {
        Logger.debug("Tracked topic open: ${taco.key}")
        // The analytics call runs on the computation scheduler, and the disposable from subscribe
        // is not kept.
        Completable.fromAction { logTopicOpened(taco) }
            .subscribeOn(schedulerProvider.computation())
            .subscribe()
    }

    override fun onCleared() {
        // Unregistering matches the registration in init, so the bus no longer delivers events to
        // this cleared view model.
        AppEvents.eventBus().unregister(this)
        disposable?.dispose()
    }

    /**
     * A config update reloads without resetting the position.
     */
    @Subscribe
    fun onTacosListUpdated(event: TacosListUpdatedEvent) {
        intents.onNext(TopicsPagerIntent.UpdatedFromConfigIntent)
    }

    /**
     * A change in selected topics reloads with the second load flag set.
     */
    @Subscribe
    fun onSelectedTopicsUpdated(event: SelectedTopicsUpdatedEvent) {
        intents.onNext(TopicsPagerIntent.SelectedTopicsUpdatedIntent)
    }

}
