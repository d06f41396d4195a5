package app.topics

import onboarding.OnBoardingPage
import onboarding.TacoQueue

/** The topic groups offered when choosing topics: one page per stored config category. */
class OnBoardingHelper(private val topicStore: TopicStore) {

    /** Tag and author topics (categories "_tag" and "_authors") are the user's own, not a group. */
    fun getTacoQueue(): TacoQueue = TacoQueue(
        topicStore.categories.filterNot { it.startsWith("_") }.map { OnBoardingPage(it, it) }
    )
}
