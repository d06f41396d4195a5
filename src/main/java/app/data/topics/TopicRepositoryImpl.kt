/*
 * Backs the topic repository with three collaborators. UpdateManager handles refreshes, update
 * state and per-key subscriptions. TacoUseCase serves single Taco objects by key, and
 * OnBoardingTacoUseCase serves the flat and grouped Taco lists. TopicStore persists Topic rows,
 * selections and counts. Changing a follow goes through the store and then refreshes and
 * invalidates the cached data, while setTopicSelected only changes the update subscription.
 */
package app.data.topics

import com.jaltevio.model.Taco
import data.OnBoardingTacoUseCase
import data.TacoUseCase
import database.Topic
import app.topics.TopicStore
import io.reactivex.Completable
import io.reactivex.Single
import update.UpdateManager

class TopicRepositoryImpl(
    private val updateManager: UpdateManager,
    private val tacoObjectDataStore: TacoUseCase,
    private val tacosListDataStore: OnBoardingTacoUseCase,
    val topicStore: TopicStore,
) : TopicRepository {

    /**
     * A forced refresh calls a separate UpdateManager entry point; the default false takes the
     * plain refresh.
     */
    override fun refresh(force: Boolean) {
        if (force) {
            updateManager.forceRefresh()
        } else {
            updateManager.refresh()
        }
    }

    override fun isTopicUpdating(topicKey: String): Boolean {
        return updateManager.isUpdating(topicKey)
    }

    override fun getFollowedTacos(): Single<List<Taco>> {
        // The use case returns one generic list observable chosen by the TACOS constant, and the
        // cast fixes its element type to Taco.
        return tacosListDataStore.getListObservable(OnBoardingTacoUseCase.TACOS) as Single<List<Taco>>
    }

    override fun getTopics(): Single<List<List<Taco>>> {
        // The same generic call as above, but TACO_GROUPS selects a nested list, so the cast is to
        // a list of lists.
        return tacosListDataStore.getListObservable(OnBoardingTacoUseCase.TACO_GROUPS) as Single<List<List<Taco>>>
    }

    override fun getTaco(topicKey: String): Taco? {
        return tacoObjectDataStore.getObject(topicKey)
    }

    override fun getTacoObservable(topicKey: String): Single<Taco> {
        return tacoObjectDataStore.getObjectObservable(topicKey)
    }

    override fun getFollowedTagCount(): Single<Long> {
        return topicStore.observeTagCount()
    }

    override fun getFollowedTopicCount(): Single<Long> {
        return topicStore.observeAuthorCount()
    }

    override fun saveTopicAction(topicDb: Topic): Completable {
        // The insert is deferred until the Completable is subscribed, and any exception it throws
        // reaches the subscriber as onError.
        return Completable.fromAction { topicStore.insert(topicDb) }
    }

    override fun getFollowedTags(): List<Topic> {
        return topicStore.selectedTagTopics
    }

    override fun getFollowedTopics(): List<Topic> {
        return topicStore.selectedAuthorTopics
    }

    override fun updateTopicFollowCompletable(topicKey: String, isSelected: Boolean): Completable {
        // The work is lazy and runs once per subscription. The selection is stored first, then the
        // lists are refreshed and the cached object for that key is invalidated.
        return Completable.fromAction {
            topicStore.setUserSelection(topicKey, isSelected)
            refreshTacosList()
            invalidate(topicKey)
        }
    }

    /**
     * This changes only the UpdateManager subscription for the key and does not write the
     * selection to TopicStore.
     */
    override fun setTopicSelected(topicKey: String, isSelected: Boolean) {
        if (isSelected) {
            updateManager.subscribe(topicKey)
        } else {
            updateManager.unsubscribe(topicKey)
        }
    }

    fun invalidate(topicKey: String) {
        tacoObjectDataStore.invalidate(topicKey)
    }

    fun refreshTacosList() {
        tacosListDataStore.refresh()
    }
}
