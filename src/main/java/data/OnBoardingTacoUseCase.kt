package data

import app.topics.OnBoardingHelper
import app.topics.TopicStore
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

/**
 * The followed topics (TACOS) and the on-boarding topic groups (TACO_GROUPS), read once from the
 * topic store and kept in memory until refresh.
 */
class OnBoardingTacoUseCase(
    private val onBoardingHelper: OnBoardingHelper,
    private val tacoHelper: TopicStore
) {
    private val lists = ConcurrentHashMap<String, List<*>>()

    /** An unknown key fails with IllegalArgumentException. */
    fun getListObservable(key: String): Single<List<*>> = Single.fromCallable {
        lists.getOrPut(key) { load(key) }
    }

    fun refresh() {
        lists.clear()
    }

    private fun load(key: String): List<*> = when (key) {
        TACOS -> tacoHelper.getSelectedTacos().orEmpty()
        TACO_GROUPS -> tacoHelper.collectTacos(onBoardingHelper.getTacoQueue())
        else -> throw IllegalArgumentException("Unknown list $key")
    }

    companion object {
        const val TACOS = "tacos"
        const val TACO_GROUPS = "taco_groups"
    }
}
