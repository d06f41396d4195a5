/*
 * Turns sign-in callbacks into tracker events, adding the account type or error after a colon.
 */
package app.analytics.tracking

import account.AccountType
import analytics.Analytics
import model.UserInfo

/**
 * Sends the sign-in events through the app's analytics tracker.
 */
class AnalyticsImpl(private val tracker: analytics.AnalyticsModule.Tracker) : Analytics {

    override fun trackLogin() = tracker.sendEvent("sso_login")

    override fun trackRegistration(user: UserInfo, accountType: AccountType) =
        tracker.sendEvent("sso_registration:$accountType")

    /**
     * A null error is sent as "sso_error:null".
     */
    override fun trackError(error: String?) = tracker.sendEvent("sso_error:$error")

    override fun trackError(code: Int) = tracker.sendEvent("sso_error:$code")
}
