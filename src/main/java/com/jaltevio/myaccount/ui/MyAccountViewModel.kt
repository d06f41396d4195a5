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
 * State and tracking of the my-account screen. Rows are numbered as the fragment lays them out:
 * 1 theme, 2 feedback, 3 privacy policy, 4 share, 5 terms, 6 version, 7 developer options,
 * 8 profile, 9 privacy choices; the toggle turns notifications on or off. Tapping the version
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

    private val devMode = BehaviorSubject.createDefault(prefs.getBoolean(KEY_DEV_MODE, false))
    private var versionTaps = 0

    fun observeUserInfo(): Observable<ResultOptional<UserInfo>> = authService.getUserInfoSubject()

    fun observeDevMode(): Observable<Boolean> = devMode

    fun isToggleChecked(): Boolean = notificationSettings.areNotificationsEnabled()

    fun subtitleText(): String = versionName

    fun summaryText(): String = apiEndpoint

    fun onToggleChanged(isChecked: Boolean) {
        notificationSettings.setNotificationsEnabled(isChecked)
        tracking.trackNotificationsOpened()
    }

    fun firstRowClicked() = tracking.trackRateAppOpened()

    fun secondRowClicked() = tracking.trackFeedbackOpened()

    fun thirdRowClicked() = tracking.trackPrivacyOpened()

    fun fourthRowClicked() = tracking.trackShareOpened()

    fun fifthRowClicked() = tracking.trackTermsAndConditionsOpened()

    fun sixthRowClicked() {
        tracking.trackSettingsItemOpened()
        versionTaps++
        if (versionTaps >= DEV_MODE_TAPS && devMode.value != true) {
            prefs.edit().putBoolean(KEY_DEV_MODE, true).apply()
            devMode.onNext(true)
        }
    }

    fun seventhRowClicked() = tracking.trackDeveloperOptionsOpened()

    fun eighthRowClicked() = tracking.trackProfileOpened()

    fun ninthRowClicked() = tracking.trackCmpOpened()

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
