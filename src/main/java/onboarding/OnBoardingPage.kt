/*
 * Holds the two optional values for one onboarding page.
 */
package onboarding

data class OnBoardingPage(
    val topicGroupKey:String?,
    val settingsTitle:String?
)
