/*
 * Gives the login dialog a view-model factory whose LoginDialogViewModel is built from the sign-in
 * dependencies that Hilt exposes through an entry point, so the dialog itself needs no injection.
 */
package account

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.sso.locator.SsoDependencies
import dagger.hilt.EntryPoints
import login.LoginDialogViewModel

/** Builds what the login dialog, which is not injected, needs from the app's sign-in services. */
object Providers {

    val loginViewModelFactory = LoginViewModelFactory()

    class LoginViewModelFactory {
        fun getInstance(context: Context): ViewModelProvider.Factory {
            // The entry point is looked up on the application context, so any context passed in
            // reaches the same app-wide component.
            val sso = EntryPoints.get(context.applicationContext, SsoDependencies::class.java)
            return viewModelFactory {
                initializer {
                    LoginDialogViewModel(
                        sso.ssoManager, sso.schedulers, sso.analytics, sso.ssoProvidersRepository, sso.config.linkHandler()
                    )
                }
            }
        }
    }
}
