/*
 * Declares one event for each settings screen or action the user opens, each a call with no
 * arguments; the implementing class decides how each event is recorded.
 */
package myaccount

/** Tracks which settings screens and actions the user opens. */
interface SettingsAnalyticsTracking {
    fun trackPrivacyOpened()
    fun trackTermsOpened()
    fun trackFeedbackOpened()
    fun trackCommentingRulesOpened()
    fun trackProfileOpened()
    fun trackTermsAndConditionsOpened()
    fun trackRateAppOpened()
    fun trackShareOpened()
    fun trackSettingsItemOpened()
    fun trackNotificationsOpened()
    fun trackCmpOpened()
    fun trackAccountOpened()
    fun trackEditorialComplaintOpened()
    fun trackDeveloperOptionsOpened()
    fun trackSignOutOpened()
    fun trackRefreshOpened()
}
