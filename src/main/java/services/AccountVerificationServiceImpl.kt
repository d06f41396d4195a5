/*
 * Email verification through the LoginRadius SDK wrapper. verify and checkEmail return the SDK's
 * streams for the caller to subscribe to, while sendVerificationEmail subscribes itself and keeps
 * nothing.
 */
package services

import account.EmailCheckResult
import android.annotation.SuppressLint
import android.content.Context
import app.sso.SsoResult
import app.sso.login.LoginRadiusSdk
import io.reactivex.Observable
import logging.Logger
import model.UserInfo
import service.AccountVerificationService

class AccountVerificationServiceImpl(
    private val context: Context,
    private val loginRadius: LoginRadiusSdk
) : AccountVerificationService {

    /**
     * Hands over the SDK's stream unchanged; nothing runs until it is subscribed.
     */
    override fun verify(token: String): Observable<SsoResult<UserInfo>> = loginRadius.verifyEmail(token)

    override fun checkEmail(email: String): Observable<SsoResult<EmailCheckResult>> = loginRadius.resendVerification(email)

    /** Fire and forget: a failure is only logged. */
    @SuppressLint("CheckResult")
    override fun sendVerificationEmail(email: String) {
        // take(1) stops after the first result. A result that carries an error is logged together
        // with the address, and a stream failure goes to Logger.warn.
        loginRadius.resendVerification(email)
            .take(1)
            .subscribe({ result -> result.error?.let { Logger.warn("Verification email to %s not sent: %s", email, it) } }, Logger::warn)
    }
}
