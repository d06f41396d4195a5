/*
 * Robolectric tests that drive the sign-on manager against a test backend started once for the
 * class. One test runs registration, verification with a token read from the log, logout, and
 * email login with a wrong and then a right password. The other signs in through a social network
 * from the login screen. The reported user comes from the manager's user-info subject, which holds
 * an Optional.
 */
package app.sso.login

import android.widget.LinearLayout
import androidx.test.core.app.ApplicationProvider
import app.sso.SsoResult
import app.sso.locator.SsoDependencies
import app.sso.locator.SsoServiceLocator
import callback.LoginCallback
import callback.RegisterCallback
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.sso.data.email.LoginOrRegisterActivity
import com.jaltevio.sso.data.email.LoginParams
import com.loginradius.androidsdk.activity.SocialLoginActivity
import dagger.hilt.EntryPoints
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
import org.robolectric.shadows.ShadowLog
import social.LoginCredentialsProvider
import testing.Backend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class AuthServiceTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = Backend.start()
    }

    /**
     * The getters resolve the Hilt entry point on each use.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val sso get() = EntryPoints.get(app, SsoDependencies::class.java)
    private val auth get() = sso.ssoManager

    /** The email of the user the service reports, null when there is none. */
    private fun reported(): String? = auth.getUserInfoSubject().value!!.let { if (it.isPresent) it.get().email else null }

    /**
     * One object serves both callback interfaces, and each result is appended to into.
     */
    private fun callback(into: MutableList<SsoResult<UserInfo>>) = object : LoginCallback, RegisterCallback {
        override fun onResult(userInfo: SsoResult<UserInfo>) { into += userInfo }
    }

    @Test
    fun registeringVerifyingAndLoggingOutAndInChangeTheReportedUser() {
        val events = auth.getUserInfoEvents().test()
        val results = mutableListOf<SsoResult<UserInfo>>()
        val form = mapOf("name" to "Ann", "last_name" to "Lee", "email" to "ann@example.com", "password" to "secret1")
            .mapValues { FieldValue(it.key, it.value) }
        val register = SsoServiceLocator.createRegistrationService(sso.loginRadius, sso.errorMapper, sso.schedulers).mapper()
        auth.registerUser(form, register, callback(results))
        // Registration finishes asynchronously, so the test waits for the callback.
        idleUntil { results.isNotEmpty() }
        assertTrue(results.last().isSuccess)
        // A registered account stays logged out until it is verified.
        assertFalse(auth.isLoggedIn())

        // The verification mail is logged under the LoginRadius tag, and its token follows
        // "vtoken=".
        val mail = ShadowLog.getLogsForTag("LoginRadius").last().msg
        assertEquals("ann@example.com", auth.verifyAccount(mail.substringAfter("vtoken=")).blockingFirst().value!!.email)
        assertTrue(auth.isLoggedIn())
        assertEquals("ann@example.com", reported())

        auth.logout(app)
        assertFalse(auth.isLoggedIn())
        assertEquals(null, reported())
        // An unknown session token must give a failed result.
        assertFalse(auth.fetchUserInfo("no-such-session").blockingGet().isSuccess)

        val screen = Robolectric.buildActivity(LoginOrRegisterActivity::class.java).setup().get()
        // Email login needs a credentials provider made from an activity.
        auth.loginWithParams(LoginParams("ann@example.com", "wrong"), LoginCredentialsProvider.create(screen), callback(results))
        assertFalse(results.last().isSuccess)
        assertEquals(null, reported())
        auth.loginWithParams(LoginParams("ann@example.com", "secret1"), LoginCredentialsProvider.create(screen), callback(results))
        assertTrue(auth.isLoggedIn())
        assertEquals("ann@example.com", reported())
        // Expected events: one per change of user, with none from the failed fetch or the wrong
        // password.
        assertEquals(listOf("RegistrationSuccess", "UserUpdated", "LoggedOut", "LoginSuccess"), events.values().map { it.javaClass.simpleName })
    }

    @Test
    fun aSocialLogInFromTheLoginScreenAnswersTheCallerOnceAndTheScreenOpensAgainAfterClosing() {
        val results = mutableListOf<SsoResult<UserInfo>>()
        auth.loginWithCallback(callback(results))
        // loginWithCallback must have started the login screen, so its intent is taken and the
        // screen is built from it.
        val login = Robolectric.buildActivity(LoginOrRegisterActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val networks = login.get().findViewById<LinearLayout>(R.id.login_or_register_social)
        // The social network buttons appear asynchronously; two are expected.
        idleUntil { networks.childCount == 2 }
        networks.getChildAt(0).performClick()

        val request = shadowOf(login.get()).nextStartedActivityForResult
        val provider = shadowOf(Robolectric.buildActivity(SocialLoginActivity::class.java, request.intent).create().get())
        // The provider screen's result is fed back to the login screen as it would arrive from
        // onActivityResult.
        shadowOf(login.get()).receiveResult(request.intent, provider.resultCode, provider.resultIntent)
        idleUntil { results.isNotEmpty() }
        // The caller is expected to receive exactly one result.
        assertEquals(listOf("user@google.example"), results.map { it.value!!.email })
        assertEquals("user@google.example", reported())
        assertTrue(login.get().isFinishing)
        login.pause().stop().destroy()
        // Clearing started activities ensures the next check sees only the intent from the second
        // call.
        shadowOf(app).clearNextStartedActivities()

        auth.loginWithCallback(callback(results))
        assertEquals(LoginOrRegisterActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
