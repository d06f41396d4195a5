package services

import android.content.Context
import android.content.Intent
import com.jaltevio.sso.data.email.LoginOrRegisterActivity
import service.LoginService

/** The login is the login-or-register screen; its result reaches the AuthService's callbacks. */
class LoginServiceImpl(private val context: Context) : LoginService {
    // Set while a login started here is under way, so a second request opens no second screen.
    private var loginStarted = false

    override fun startLogin() {
        if (loginStarted) return
        loginStarted = true
        context.startActivity(Intent(context, LoginOrRegisterActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun resetLogin() {
        loginStarted = false
    }
}
