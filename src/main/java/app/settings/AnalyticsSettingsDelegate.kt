/*
 * Forwards each settings tracking callback to a single event call on the AnalyticsModule and holds
 * no state of its own. Most callbacks go to settingsEvents. Consent, account and refresh go to
 * accountEvents, and developer options go to developerEvents.
 */
package app.settings

import analytics.AnalyticsModule
import myaccount.SettingsAnalyticsTracking

/**
 * Each call fetches its event group from analytics again, so nothing is cached here.
 */
public class AnalyticsSettingsDelegate(private val analytics: AnalyticsModule) : SettingsAnalyticsTracking {

    override fun trackPrivacyOpened() {
        analytics.settingsEvents().privacyOpened()
    }

    override fun trackTermsOpened() {
        analytics.settingsEvents().termsOpened()
    }

    override fun trackFeedbackOpened() {
        analytics.settingsEvents().feedbackOpened()
    }

    override fun trackCommentingRulesOpened() {
        analytics.settingsEvents().commentingRulesOpened()
    }

    override fun trackProfileOpened() {
        analytics.settingsEvents().profileOpened()
    }

    override fun trackTermsAndConditionsOpened() {
        analytics.settingsEvents().termsAndConditionsOpened()
    }

    override fun trackRateAppOpened() {
        analytics.settingsEvents().rateAppOpened()
    }

    override fun trackShareOpened() {
        analytics.settingsEvents().shareOpened()
    }

    override fun trackSettingsItemOpened() {
        analytics.settingsEvents().settingsItemOpened()
    }

    override fun trackNotificationsOpened() {
        analytics.settingsEvents().notificationsOpened()
    }

    /**
     * The consent form is reported as an account event, unlike the other settings screens.
     */
    override fun trackCmpOpened() {
        analytics.accountEvents().cmpOpened()
    }

    override fun trackAccountOpened() {
        analytics.accountEvents().accountOpened()
    }

    override fun trackEditorialComplaintOpened() {
        analytics.settingsEvents().editorialComplaintOpened()
    }

    override fun trackDeveloperOptionsOpened() {
        // The only callback routed to developerEvents.
        analytics.developerEvents().developerOptionsOpened()
    }

    override fun trackSignOutOpened() {
        analytics.settingsEvents().signOutOpened()
    }

    override fun trackRefreshOpened() {
        analytics.accountEvents().refreshOpened()
    }
}
