package callback

import app.sso.SsoResult

/** Receives whether the password reset mail has been sent. */
interface ForgotPasswordCallback {
    fun onResult(result: SsoResult<Boolean>)
}
