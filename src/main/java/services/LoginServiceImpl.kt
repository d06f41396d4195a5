package services

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaltevio.sso.data.email.LoginOrRegisterActivity
import service.LoginService

/** The login is the login-or-register screen; its result reaches the AuthService's callbacks. */
class LoginServiceImpl(private val context: Context) : LoginService {
    // Set while the login screen opened here is up, so a second request opens no second screen.
    private var loginStarted = false

    init {
        // However that screen closes (signed in, cancelled, back), the next request opens it again.
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(activity: Activity) {
                if (activity is LoginOrRegisterActivity && activity.isFinishing) resetLogin()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    override fun startLogin() {
        if (loginStarted) return
        loginStarted = true
        context.startActivity(Intent(context, LoginOrRegisterActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun resetLogin() {
        loginStarted = false
    }
}
