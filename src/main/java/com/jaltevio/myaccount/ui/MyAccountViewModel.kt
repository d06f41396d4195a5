/*
 * Backs the account screen: the fragment reads the signed-in user, the notifications toggle, the
 * version and the endpoint text from it, and reports each row tap, which mostly records one
 * analytics event. Developer mode is kept both in shared preferences and in a BehaviorSubject, so
 * it survives restarts and the fragment still sees a change as it happens. Instances are built by
 * [Factory], which reads the preferences, the formatted version and the base URL once.
 */
package com.jaltevio.myaccount.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.sso.login.AuthService
import com.jaltevio.renfrewshirelive.BuildConfig
import com.jaltevio.renfrewshirelive.R
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import model.UserInfo
import myaccount.NotificationSettings
import myaccount.SettingsAnalyticsTracking
import result.ResultOptional
import url.UrlProvider

/**
 * State and tracking of the my-account screen, one method for each row the fragment lays out:
 * dark mode is the theme, contact us the feedback, my details the profile and my privacy the
 * privacy choices; the toggle turns notifications on or off. Tapping the version
 * [DEV_MODE_TAPS] times turns developer mode on, which shows the developer options.
 */
class MyAccountViewModel(
    private val authService: AuthService,
    private val tracking: SettingsAnalyticsTracking,
    private val notificationSettings: NotificationSettings,
    private val prefs: SharedPreferences,
    private val versionName: String,
    private val apiEndpoint: String
) : ViewModel() {

    /**
     * Seeded from the stored flag, so a new subscriber gets the current value at once; nothing
     * here ever sets it back to false.
     */
    private val devMode = BehaviorSubject.createDefault(prefs.getBoolean(KEY_DEV_MODE, false))
    /**
     * Counts taps for this view model's life only; it is not stored, so a new instance starts
     * again from zero.
     */
    private var versionTaps = 0

    fun observeUserInfo(): Observable<ResultOptional<UserInfo>> = authService.getUserInfoSubject()

    fun observeDevMode(): Observable<Boolean> = devMode

    fun isToggleChecked(): Boolean = notificationSettings.areNotificationsEnabled()

    fun versionText(): String = versionName

    fun apiEndpointText(): String = apiEndpoint

    /**
     * Each change, on or off, is written to the notification settings first and then tracked.
     */
    fun onToggleChanged(isChecked: Boolean) {
        notificationSettings.setNotificationsEnabled(isChecked)
        tracking.trackNotificationsOpened()
    }

    fun darkModeClicked() = tracking.trackRateAppOpened()

    fun contactUsClicked() = tracking.trackFeedbackOpened()

    fun privacyPolicyClicked() = tracking.trackPrivacyOpened()

    fun shareClicked() = tracking.trackShareOpened()

    fun termsClicked() = tracking.trackTermsAndConditionsOpened()

    fun versionClicked() {
        tracking.trackSettingsItemOpened()
        // With seven taps needed, taps one to six do nothing, the seventh stores the flag and
        // emits true, and later taps only raise the count, since the value is already true.
        versionTaps++
        if (versionTaps >= DEV_MODE_TAPS && devMode.value != true) {
            prefs.edit().putBoolean(KEY_DEV_MODE, true).apply()
            devMode.onNext(true)
        }
    }

    fun devOptionsClicked() = tracking.trackDeveloperOptionsOpened()

    fun myDetailsClicked() = tracking.trackProfileOpened()

    fun myPrivacyClicked() = tracking.trackCmpOpened()

    fun loginClicked() = tracking.trackAccountOpened()

    fun moreInfoClicked() = tracking.trackAccountOpened()

    fun alreadyVerifiedClicked() = tracking.trackRefreshOpened()

    fun logout(context: Context) {
        tracking.trackSignOutOpened()
        authService.logout(context)
    }

    class Factory(
        private val authService: AuthService,
        private val tracking: SettingsAnalyticsTracking,
        private val notificationSettings: NotificationSettings,
        private val context: Context
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked because create builds a MyAccountViewModel whatever class is asked
         * for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MyAccountViewModel(
            authService,
            tracking,
            notificationSettings,
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE),
            context.getString(R.string.my_account_version, BuildConfig.VERSION_NAME),
            UrlProvider().getBaseUrl()
        ) as T
    }

    private companion object {
        const val PREFS = "my_account"
        const val KEY_DEV_MODE = "developer_mode"
        const val DEV_MODE_TAPS = 7
    }
}
