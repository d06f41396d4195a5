/*
 * Provides settings dependencies; each method builds a new instance on every call and keeps no
 * state.
 */
package app.settings

import analytics.AnalyticsModule
import android.content.Context
import com.jaltevio.notifications.AirshipWrapper
import common.InstallationIdentifier
import myaccount.NotificationSettings
import myaccount.SettingsAnalyticsTracking
import prefs.UserPrefManager
import privacy.PrivacyPrefs

public class SettingsModule {

    public fun provideInstallationId(userPrefManager: UserPrefManager): InstallationIdentifier {
        // Wraps the install id held by the given UserPrefManager.
        return InstallationIdentifier(userPrefManager.installId)
    }

    public fun provideAnalyticsDelegate(analyticsModule: AnalyticsModule): SettingsAnalyticsTracking {
        return AnalyticsSettingsDelegate(analyticsModule)
    }

    public fun provideNotificationsManager(context: Context, airshipWrapper: AirshipWrapper): NotificationSettings {
        // Builds the notifications manager over a new PrivacyPrefs.Implementation for the context,
        // together with the given AirshipWrapper.
        return PrivacyNotificationsManager(PrivacyPrefs.Implementation(context), airshipWrapper)
    }

    public fun provideUserPrefManager(context: Context): UserPrefManager {
        return UserPrefManager(context)
    }
}
