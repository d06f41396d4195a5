/*
 * Factory that returns a new SettingsActionsImpl, typed as MyAccountNavigation, on each call,
 * built from the given context and services.
 */
package app.settings

import analytics.AnalyticsModule
import android.content.Context
import app.sso.login.AuthService
import consent.ConsentManager
import myaccount.MyAccountNavigation

public class SettingsActionsModule {
    public fun createSettingsActions(
        context: Context,
        ssoRepository: AuthService,
        analyticsModule: AnalyticsModule,
        cmpManager: ConsentManager
    ): MyAccountNavigation {
        return SettingsActionsImpl(context, ssoRepository, analyticsModule, cmpManager)
    }
}
