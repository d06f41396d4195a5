/*
 * Carries out the account-screen navigation actions by starting activities, dialogs and sign-on
 * calls from the given context. Four legal screens share TermsPolicyActivity, each picked by a
 * TermsPolicyType. User refresh and email change go through AuthService.
 */
package app.settings

import analytics.AnalyticsModule
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.sso.login.AuthService
import callback.LoginCallback
import com.solrodor.news.integration.feedback.FeedbackActivity
import com.solrodor.news.ui.devoptions.DeveloperOptionsActivity
import com.solrodor.news.ui.termspolicy.TermsPolicyActivity
import com.solrodor.news.ui.termspolicy.TermsPolicyType
import com.jaltevio.renfrewshirelive.BuildConfig
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.sso.profile.ProfileActivity
import consent.ConsentManager
import sso.SsoEvent
import myaccount.MyAccountNavigation
import app.sso.SsoResult
import theme.ThemePickerDialog
import model.UserInfo
public class SettingsActionsImpl(
    private val ctx: Context,
    private val ssoRepository: AuthService,
    private val analyticsModule: AnalyticsModule,
    private val cmpManager: ConsentManager
) : MyAccountNavigation {

    public override fun openAccount() {
        // Requires ctx to be an AppCompatActivity, because the SSO event is shown through its
        // support fragment manager; any other context throws ClassCastException.
        ssoRepository.showSsoEvent(
            SsoEvent.SsoEventOrigin.Settings,
            (ctx as AppCompatActivity).supportFragmentManager
        )
    }

    public override fun openPrivacyPolicy() {
        ctx.startActivity(TermsPolicyActivity.newIntent(ctx, TermsPolicyType.PRIVACY_POLICY))
    }

    public override fun openFeedback() {
        FeedbackActivity.start(ctx)
    }

    public override fun openCommentingRules() {
        ctx.startActivity(
            TermsPolicyActivity.newIntent(ctx, TermsPolicyType.COMMENTING_HOUSE_RULES)
        )
    }

    public override fun openProfile() {
        ProfileActivity.start(ctx)
    }

    public override fun openTermsAndConditions() {
        ctx.startActivity(
            TermsPolicyActivity.newIntent(ctx, TermsPolicyType.TERMS_AND_CONDITIONS)
        )
    }

    public override fun openThemePicker() {
        ThemePickerDialog.showThemePicker(ctx, analyticsModule)
    }

    public override fun shareApp() {
        // The share text is formatted with this build's application id.
        val shareText =
            ctx.getString(R.string.share_app_text, BuildConfig.APPLICATION_ID)

        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
        }

        // Started directly, without a chooser, so the system's usual handling of ACTION_SEND
        // applies.
        ctx.startActivity(sendIntent)
    }

    public override fun changeEmail(email: String) {
        ssoRepository.sendVerificationEmail(email)
    }

    public override fun enableCmp() {
        cmpManager.loadForm(true)
    }

    public override fun refreshUser() {
        refreshUserInfo()
    }

    public override fun openDeveloperOptions() {
        // Explicit intent to DeveloperOptionsActivity with no extras.
        val intent = Intent(ctx, DeveloperOptionsActivity::class.java)
        ctx.startActivity(intent)
    }

    private fun refreshUserInfo() {
        // UserInfoCallback discards the login result, so this only triggers the refresh.
        ssoRepository.loginWithCallback(UserInfoCallback())
    }

    public override fun openEditorialComplaint() {
        ctx.startActivity(
            TermsPolicyActivity.newIntent(ctx, TermsPolicyType.EDITORIAL_COMPLAIN)
        )
    }

    /**
     * Receives the SSO result and ignores it, whatever it holds.
     */
    private class UserInfoCallback : LoginCallback {
        override fun onResult(userInfo: SsoResult<UserInfo>) {
            // NO-OP
        }
    }
}
