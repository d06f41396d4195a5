package usecases

import app.topics.TopicStore
import io.reactivex.Completable
import java.util.concurrent.Callable

/** Sets how many articles the top stories topic shows, as the remote config gives it. */
class TopStoriesSyncUseCase(
    private val topicStore: TopicStore,
    private val count: Callable<Long>
) {
    /** The count is read when the returned Completable runs. */
    fun execute(params: Void?): Completable = Completable.fromAction {
        topicStore.updateTopStoriesCount(null, count.call())
    }
}
