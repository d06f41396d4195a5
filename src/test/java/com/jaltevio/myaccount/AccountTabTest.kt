/*
 * Robolectric tests of the account tab inside the main screen, against a test backend started once
 * for the class. They cover the signed-out, unverified and signed-in states, sign-out and social
 * sign-in, each settings row and the screen it opens, and the shared error view and progress
 * dialog. The helpers open the tab, tap a view and wait, and take the next started intent.
 */
package com.jaltevio.myaccount

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import app.sso.SsoResult
import app.sso.locator.SsoDependencies
import app.sso.locator.SsoServiceLocator
import callback.RegisterCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.sharedui.view.GeneralErrorView
import com.jaltevio.sso.profile.ProfileActivity
import com.loginradius.androidsdk.activity.SocialLoginActivity
import com.solrodor.news.integration.feedback.FeedbackActivity
import com.solrodor.news.ui.devoptions.DeveloperOptionsActivity
import com.solrodor.news.ui.termspolicy.TermsPolicyActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import dagger.hilt.EntryPoints
import login.LoginDialogFragment
import model.FieldValue
import model.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testing.Backend
import testing.idleUntil
import ui.feedback.ProgressDialogManager

/** The account tab (J30), its settings rows (J31) and the feedback views the screens share (J32). */
@RunWith(RobolectricTestRunner::class)
class AccountTabTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val sso get() = EntryPoints.get(app, SsoDependencies::class.java)

    /**
     * The tab is ready once its login button exists. Dialogs and activity starts from opening the
     * app are cleared so later checks see only what the test triggers.
     */
    private fun accountTab(): MainMirrorActivity {
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_account
        idleUntil { main.findViewById<View>(R.id.btnLoginOrRegister) != null }
        ShadowDialog.getLatestDialog()?.dismiss()
        shadowOf(app).clearNextStartedActivities()
        return main
    }

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { idleUntil { true } }
    /**
     * A missing view counts as not shown.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id)?.isShown == true
    /**
     * Waits until a start is queued, then removes it, so the next opens call sees a fresh one.
     */
    private fun Activity.opens(id: Int): Intent = tap(id).let {
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        shadowOf(app).nextStartedActivity
    }
    /**
     * The terms and policy screen chooses its page from this extra.
     */
    private fun Intent.page() = getStringExtra("terms_policy_type")

    @Test
    fun accountTabShowsSignedOutUnverifiedAndSignedInStatesAndSignsOut() {
        val main = accountTab()
        assertFalse(main.shown(R.id.btnMyDetails))

        val form = mapOf("name" to "Flo", "last_name" to "Gee", "email" to "flo@example.com", "password" to "secret1").mapValues { FieldValue(it.key, it.value) }
        // The result is ignored, because the tab is expected to follow the user change by itself.
        sso.ssoManager.registerUser(form, SsoServiceLocator.createRegistrationService(sso.loginRadius, sso.errorMapper, sso.schedulers).mapper(),
            object : RegisterCallback { override fun onResult(userInfo: SsoResult<UserInfo>) = Unit })
        // An unverified account shows the more-info button.
        idleUntil { main.shown(R.id.btnSsoMoreInfo) }
        val mails = ShadowLog.getLogsForTag("LoginRadius")
        // Tapping more info sends another verification mail, which adds one log entry.
        main.tap(R.id.btnSsoMoreInfo)
        idleUntil { ShadowLog.getLogsForTag("LoginRadius").size == mails.size + 1 }

        // The token is the vtoken query parameter of the URL after ": " in the logged mail.
        sso.ssoManager.verifyAccount(Uri.parse(mails.last().msg.substringAfter(": ")).getQueryParameter("vtoken")!!).blockingFirst()
        idleUntil { main.shown(R.id.btnLogout) }
        // The name is shown as the first name and last name joined by a space.
        assertEquals("Flo Gee", main.findViewById<TextView>(R.id.tvSsoUser).text.toString())
        assertEquals("flo@example.com", main.findViewById<TextView>(R.id.tvSsoEmail).text.toString())
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, main.opens(R.id.btnMyDetails)).setup().get()
        assertEquals("flo@example.com", profile.findViewById<TextView>(R.id.profile_email).text.toString())

        main.tap(R.id.btnLogout)
        idleUntil { main.shown(R.id.btnLoginOrRegister) }
        assertFalse(main.shown(R.id.btnMyDetails))

        // Signing in with a social network from the login dialog: its result comes back to the tab.
        main.tap(R.id.btnLoginOrRegister)
        val dialog = main.supportFragmentManager.findFragmentByTag("LoginDialogFragment") as LoginDialogFragment
        dialog.requireView().findViewById<View>(R.id.login_dialog_google_button).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == SocialLoginActivity::class.java.name }
        // Results requested by other code are skipped until the social login request, which has
        // request code 200.
        val request = generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.requestCode == 200 }
        val provider = shadowOf(Robolectric.buildActivity(SocialLoginActivity::class.java, request.intent).create().get())
        shadowOf(main).receiveResult(request.intent, provider.resultCode, provider.resultIntent)
        idleUntil { main.shown(R.id.btnLogout) }
        assertEquals("user@google.example", main.findViewById<TextView>(R.id.tvSsoEmail).text.toString())
        // A successful sign-in must also dismiss the login dialog.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun eachSettingsRowOpensItsScreen() {
        val main = accountTab()
        // Dark mode and privacy open dialogs, not screens.
        main.tap(R.id.btnDarkMode)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        main.tap(R.id.btnMyPrivacy)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        assertEquals("PRIVACY_POLICY", main.opens(R.id.btnPrivacyPolicy).page())
        val terms = Robolectric.buildActivity(TermsPolicyActivity::class.java, main.opens(R.id.btnTermsAndConditions)).setup().get()
        assertEquals(terms.getString(R.string.terms_policy_title_terms), terms.findViewById<com.google.android.material.appbar.MaterialToolbar>(R.id.terms_policy_toolbar).title)
        val share = main.opens(R.id.btnShare)
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must end with the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(app.packageName))

        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, main.opens(R.id.btnContactUs)).setup().get()
        assertEquals("COMMENTING_HOUSE_RULES", feedback.opens(R.id.btnFeedbackCommentingRules).page())
        assertEquals("EDITORIAL_COMPLAIN", feedback.opens(R.id.btnFeedbackEditorial).page())
        // App feedback wraps the mail intent under EXTRA_INTENT.
        val mail = feedback.opens(R.id.btnFeedbackApp).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:" + feedback.getString(R.string.feedback_app_email), mail.dataString)

        val switch = main.findViewById<SwitchCompat>(R.id.switchNotifications)
        val was = switch.isChecked
        main.tap(R.id.btnNotifications)
        // Tapping the row flips the stored notification setting.
        assertEquals(!was, privacy.PrivacyPrefs.Implementation(app).areNotificationsEnabled())

        assertFalse(main.shown(R.id.btnDevOptions))
        // Seven taps on the version row reveal the developer options row.
        repeat(7) { main.tap(R.id.btnVersion) }
        idleUntil { main.shown(R.id.btnDevOptions) }
        assertEquals(DeveloperOptionsActivity::class.java.name, main.opens(R.id.btnDevOptions).component?.className)
    }

    @Test
    fun errorViewShowsEachStateAndRetryShowsLoadingAndReportsToTheLatestSubscriber() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val view = GeneralErrorView(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        // The view stays empty until the first error is shown.
        assertEquals(0, view.childCount)
        view.showError(1)
        val title = view.findViewById<TextView>(R.id.general_error_title)
        assertEquals(activity.getString(R.string.error_no_connection_lead_text), title.text.toString())
        val clicks = view.retryClicks.test()
        activity.tap(R.id.button_refresh)
        clicks.assertValueCount(1)
        // Retry shows the loading text and hides the refresh button.
        assertEquals(activity.getString(R.string.loading_articles_top_text), title.text.toString())
        assertFalse(view.findViewById<View>(R.id.button_refresh).isShown)
        clicks.dispose()
        view.showError(2)
        activity.tap(R.id.button_refresh)
        // After disposal, a retry no longer reaches the old subscriber.
        clicks.assertValueCount(1)
        view.showError(-1)
        // Code -1 hides the view and clears the error.
        assertEquals(View.GONE, view.visibility)
        assertFalse(view.hasError())

        ProgressDialogManager.show(activity, R.string.register_progress)
        ProgressDialogManager.show(activity, R.string.login_email_progress)
        // A second show replaces the first dialog instead of adding another one.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        ProgressDialogManager.dismiss()
        assertFalse(ProgressDialogManager.isShowing())
        activity.finish()
        ProgressDialogManager.show(activity, R.string.register_progress)
        // Nothing is shown for a finishing activity.
        assertFalse(ProgressDialogManager.isShowing())
    }
}
