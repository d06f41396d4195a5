/*
 * Drives the sign-in screens under Robolectric by typing into their views and tapping them, then
 * following each intent a screen starts into the next screen. Screens chained by
 * startActivityForResult are walked forward with openForResult and unwound innermost first with
 * answer, so each caller receives its callee's result code and intent. Sign-in state is read from
 * the SSO manager reached through a Hilt entry point. Tests that need an existing account create
 * and verify it directly through that manager before any screen opens, reading the verification
 * token from the last LoginRadius log line. All waiting goes through idleUntil, polling until a
 * condition holds.
 */
package com.jaltevio.sso

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import app.sso.SsoResult
import app.sso.locator.SsoDependencies
import app.sso.locator.SsoServiceLocator
import callback.RegisterCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.sso.data.email.LoginEmailActivity
import com.jaltevio.sso.data.email.LoginOrRegisterActivity
import com.jaltevio.sso.data.email.RegisterActivity
import com.jaltevio.sso.data.email.RegisterEmailActivity
import com.jaltevio.sso.data.email.forgotpassword.ForgotPasswordActivity
import com.jaltevio.sso.data.email.update_password.JaltevioUpdatePasswordActivity
import com.solrodor.news.ui.linkdispatcher.LinkDispatcherActivity
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity
import dagger.hilt.EntryPoints
import login.LoginDialogFragment
import sso.SsoEvent.SsoEventOrigin
import model.FieldValue
import model.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import testing.Backend
import testing.idleUntil
import ui.feedback.ProgressDialogManager

/** The sign-in screens (J25-J29), each opened the way the app opens it, against the sign-in SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInScreensTest {
    /**
     * Runs once for the class, before any of its tests.
     */
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    /**
     * A getter, so the application context is fetched again on every use rather than held in a
     * field.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Resolved through the Hilt entry point on each access; it supplies the SSO manager and the
     * LoginRadius, error mapper and schedulers objects that registerVerified uses to build a
     * registration service.
     */
    private val sso get() = EntryPoints.get(app, SsoDependencies::class.java)
    /**
     * The `!!` requires the user-info subject to already hold a value, so this throws if it has
     * never emitted. A present Optional gives the user's email and an empty one gives null, which
     * the tests read as signed out.
     */
    private fun signedIn(): String? = sso.ssoManager.getUserInfoSubject().value!!.let { if (it.isPresent) it.get().email else null }

    /**
     * Peeking does not consume the queued intent, so the poll can repeat safely; only the final
     * nextStartedActivity pops it, and a later call returns the activity started after this one.
     */
    private fun started(): Intent = idleUntil { shadowOf(app).peekNextStartedActivity() != null }.let { shadowOf(app).nextStartedActivity }

    /**
     * setup() runs the activity through its lifecycle to the resumed state. The assertion checks
     * that the intent really targets cls, so a wrong screen fails here instead of at a later
     * missing view.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent) = Robolectric.buildActivity(cls, intent).setup()
        .also { assertEquals(cls.name, intent.component?.className) }

    /** What [this] started for a result, opened. */
    private fun <A : Activity> Activity.openForResult(cls: Class<A>) =
        shadowOf(this).nextStartedActivityForResult.let { it to open(cls, it.intent) }

    /** Hands [to]'s result back to this activity for [request]. */
    private fun ActivityController<out Activity>.answer(request: org.robolectric.shadows.ShadowActivity.IntentForResult, to: Activity) =
        shadowOf(get()).receiveResult(request.intent, shadowOf(to).resultCode, shadowOf(to).resultIntent)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick().also { idleUntil { true } }
    /**
     * Returns null until a snackbar's text view is attached to the window, which is why callers
     * poll for a non-null value.
     */
    private fun Activity.snackbar(): String? =
        window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * Takes only the newest LoginRadius log entry and parses everything after its first ": " as
     * the link. It must therefore run after the mail is logged and before any other LoginRadius
     * entry is written.
     */
    private fun mailedLink(): Uri = Uri.parse(ShadowLog.getLogsForTag("LoginRadius").last().msg.substringAfter(": "))

    /**
     * Leaves a verified account with password "secret1" and the app signed out, so the screens
     * under test start from a signed-out state with a usable account.
     */
    private fun registerVerified(mail: String) {
        // Each entry becomes a FieldValue keyed by its own field name, for example "email" to
        // FieldValue("email", mail).
        val form = mapOf("name" to "Bo", "last_name" to "Ray", "email" to mail, "password" to "secret1").mapValues { FieldValue(it.key, it.value) }
        // Filled by the callback on the scheduler thread. The wait only needs some result, so a
        // failed registration is not caught here; it would surface at the vtoken lookup below.
        val done = mutableListOf<Boolean>()
        sso.ssoManager.registerUser(form, SsoServiceLocator.createRegistrationService(sso.loginRadius, sso.errorMapper, sso.schedulers).mapper(),
            object : RegisterCallback { override fun onResult(userInfo: SsoResult<UserInfo>) { done += userInfo.isSuccess } })
        idleUntil { done.isNotEmpty() }
        // The `!!` fails if the logged link has no vtoken parameter. blockingFirst holds the test
        // until verification emits.
        sso.ssoManager.verifyAccount(mailedLink().getQueryParameter("vtoken")!!).blockingFirst()
        // Logging out leaves the verified account in place without leaving anyone signed in.
        sso.ssoManager.logout(app)
    }

    @Test
    fun loginDialogOnTheAccountTabLinksTermsAndPrivacyAndSignInOpensTheLoginScreen() {
        // The main screen starts on its default tab. Selecting the account item is what makes the
        // login-or-register button appear.
        val main = Robolectric.buildActivity(MainMirrorActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_account
        idleUntil { main.findViewById<View>(R.id.btnLoginOrRegister) != null }
        // Clears whatever the main screen has started so far, so started() below sees only the
        // screens opened from the dialog.
        shadowOf(app).clearNextStartedActivities()
        main.tap(R.id.btnLoginOrRegister)
        val dialog = main.supportFragmentManager.findFragmentByTag("LoginDialogFragment") as LoginDialogFragment
        val view = dialog.requireView()
        assertEquals(main.getString(R.string.login_dialog_title_my_account), view.findViewById<TextView>(R.id.login_dialog_title).text.toString())

        // The legal line is a Spanned with one ClickableSpan per link. Each span is clicked in
        // turn.
        val legal = view.findViewById<TextView>(R.id.tvRegisterTerms).text as Spanned
        // Maps the text each span covers to the terms_policy_type extra of the activity its click
        // started. For example, the span over "Terms and Conditions" yields TERMS_AND_CONDITIONS.
        // Each click must start exactly one activity, or started() would pair a span with the
        // wrong intent.
        val opened = legal.getSpans(0, legal.length, ClickableSpan::class.java).associate { span ->
            span.onClick(view)
            legal.substring(legal.getSpanStart(span), legal.getSpanEnd(span)) to started().getStringExtra("terms_policy_type")
        }
        assertEquals(mapOf("Terms and Conditions" to "TERMS_AND_CONDITIONS", "Privacy Policy" to "PRIVACY_POLICY"), opened)

        // Sign-in leads to LoginOrRegisterActivity, checked through the intent it starts.
        view.findViewById<View>(R.id.login_dialog_signin_button).performClick()
        assertEquals(LoginOrRegisterActivity::class.java.name, started().component?.className)

        // The title tells why sign-in is asked for; the cancel button just closes.
        mapOf(SsoEventOrigin.TeaserList to R.string.login_dialog_title_bookmarks, SsoEventOrigin.Follow to R.string.login_dialog_title_authors,
            SsoEventOrigin.Toolbar to R.string.login_dialog_title_topics, SsoEventOrigin.Comments to R.string.login_dialog_title_comments,
            SsoEventOrigin.Unknown to R.string.login_dialog_title_my_account
        ).forEach { (origin, title) ->
            val shown = LoginDialogFragment.showLogin(origin, main.supportFragmentManager)
            // showLogin adds the fragment asynchronously, so its view is not ready until it is
            // added.
            idleUntil { shown.isAdded }
            assertEquals(main.getString(title), shown.requireView().findViewById<TextView>(R.id.login_dialog_title).text.toString())
            shown.requireView().findViewById<View>(R.id.login_dialog_cancel_button).performClick()
            idleUntil { !shown.isAdded }
        }
        // None of the dialogs shown through showLogin started anything: every one was closed with
        // its cancel button.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun registeringShowsFieldErrorsThenTheAddressToVerifyAndResendsTheMail() {
        val login = Robolectric.buildActivity(LoginOrRegisterActivity::class.java).setup()
        login.get().tap(R.id.login_or_register_register)
        // openForResult returns a pair: the request the caller made, which is needed later to
        // answer it, and the controller of the screen that was opened.
        val (toRegister, register) = login.get().openForResult(RegisterActivity::class.java)
        val (toForm, formScreen) = register.get().openForResult(RegisterEmailActivity::class.java)
        val form = formScreen.get()
        // The fields come in child order: given name, last name, email and password. The error
        // checks rely on the email field being at index 2 and the password at index 3.
        val fields = form.findViewById<LinearLayout>(R.id.ll_trinity_mirror_register_email_fields).children.map { it as TextInputLayout }.toList()
        // Fills the fields by position, so values needs at least as many entries as there are
        // fields. It returns each field's error after the tap, with null meaning no error.
        fun submit(vararg values: String): List<String?> {
            fields.forEachIndexed { i, f -> f.editText!!.setText(values[i]) }
            form.tap(R.id.bt_trinity_mirror_register_email_create)
            return fields.map { it.error?.toString() }
        }
        val empty = form.getString(R.string.trinity_mirror_error_not_empty)
        val badMail = form.getString(R.string.trinity_mirror_error_invalid_email_address)
        // With all fields blank, the email field shows the invalid-address error instead of the
        // not-empty one.
        assertEquals(listOf(empty, empty, badMail, empty), submit("", "", "", ""))
        // Filling in the other fields clears their errors to null. The email without an "@" keeps
        // its error.
        assertEquals(listOf(null, null, badMail, null), submit("Cy", "Do", "cy.example.com", "secret1"))
        // The service refuses a short password: its message goes onto the password field.
        submit("Cy", "Do", "cy@example.com", "abc")
        // The password error appears only once the service answers, hence the wait. The screen
        // stays open and no progress dialog is left showing.
        idleUntil { fields[3].error != null }
        assertFalse(form.isFinishing)
        assertFalse(ProgressDialogManager.isShowing())

        submit("Cy", "Do", "cy@example.com", "secret1")
        // A valid form closes the form screen. Its result then goes back to the register screen,
        // whose result goes back to the login screen, innermost first.
        idleUntil { form.isFinishing }
        register.answer(toForm, form)
        login.answer(toRegister, register.get())
        // The check-email text names the address just registered, formatted into the string
        // resource.
        idleUntil { login.get().text(R.id.login_or_register_check_email_text) == form.getString(R.string.login_or_register_check_email, "cy@example.com") }
        assertTrue(login.get().findViewById<View>(R.id.login_or_register_check_email).isShown)

        // The LoginRadius log count before the tap. The assertion below expects exactly one new
        // entry, the resent mail.
        val mails = ShadowLog.getLogsForTag("LoginRadius").size
        login.get().tap(R.id.login_or_register_resend)
        idleUntil { login.get().text(R.id.login_or_register_check_email_text) == form.getString(R.string.login_or_register_email_sent, "cy@example.com") }
        assertEquals(mails + 1, ShadowLog.getLogsForTag("LoginRadius").size)
    }

    @Test
    fun emailLogInRefusesAWrongPasswordThenSignsInAndTheLoginScreenCloses() {
        // The account has to exist and be verified before the login screen can accept it.
        registerVerified("dee@example.com")
        val login = Robolectric.buildActivity(LoginOrRegisterActivity::class.java).setup()
        login.get().tap(R.id.login_or_register_email)
        val (toEmail, emailScreen) = login.get().openForResult(LoginEmailActivity::class.java)
        val screen = emailScreen.get()
        screen.type(R.id.login_email_address, "dee@example.com")
        screen.type(R.id.login_email_password, "wrong")
        screen.tap(R.id.login_email_button)
        // A wrong password shows a snackbar, leaves the screen open and keeps the user signed out.
        idleUntil { screen.snackbar() != null }
        assertFalse(screen.isFinishing)
        assertNull(signedIn())

        screen.type(R.id.login_email_password, "secret1")
        screen.tap(R.id.login_email_button)
        // The right password closes the email screen. Its result is handed to the login screen,
        // which then closes too.
        idleUntil { screen.isFinishing }
        login.answer(toEmail, screen)
        idleUntil { login.get().isFinishing }
        assertEquals("dee@example.com", signedIn())
    }

    @Test
    fun forgottenPasswordMailsALinkWhoseScreenSetsTheNewPassword() {
        registerVerified("eve@example.com")
        val screen = Robolectric.buildActivity(LoginEmailActivity::class.java).setup().get()
        screen.type(R.id.login_email_address, "eve@example.com")
        screen.tap(R.id.login_email_forgot_password)
        // The forgot-password screen opens already filled with the address typed on the login
        // screen.
        val forgot = open(ForgotPasswordActivity::class.java, started()).get()
        assertEquals("eve@example.com", forgot.text(R.id.forgot_password_email))
        forgot.type(R.id.forgot_password_email, "nobody@example.com")
        forgot.tap(R.id.forgot_password_send)
        // An unknown address gets a snackbar. The send is repeated with the registered one.
        idleUntil { forgot.snackbar() != null }
        forgot.type(R.id.forgot_password_email, "eve@example.com")
        forgot.tap(R.id.forgot_password_send)
        idleUntil { forgot.text(R.id.forgot_password_text) == forgot.getString(R.string.forgot_password_sent, "eve@example.com") }

        // Opening the mailed link through the link dispatcher is what starts the update-password
        // screen.
        Robolectric.buildActivity(LinkDispatcherActivity::class.java, Intent(Intent.ACTION_VIEW, mailedLink())).setup()
        val update = open(JaltevioUpdatePasswordActivity::class.java, started()).get()
        update.type(R.id.update_password_new, "newpass1")
        update.type(R.id.update_password_confirm, "newpass2")
        update.tap(R.id.update_password_save)
        // When the two passwords differ, the password-mismatch message is shown and nothing is
        // saved.
        idleUntil { update.snackbar() == update.getString(R.string.sso_error_passwords_differ) }
        update.type(R.id.update_password_confirm, "newpass1")
        update.tap(R.id.update_password_save)
        idleUntil { update.text(R.id.update_password_text) == update.getString(R.string.update_password_done) }

        // The login screen opened at the start of this test is still live, and it signs in with
        // the new password.
        screen.type(R.id.login_email_password, "newpass1")
        screen.tap(R.id.login_email_button)
        idleUntil { screen.isFinishing }
        assertEquals("eve@example.com", signedIn())
    }
}
