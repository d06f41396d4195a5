package service

import callback.ForgotPasswordCallback

/** Asks for the password reset mail. */
interface ForgotPasswordService {
    fun forgotPassword(email: String, forgotPasswordCallback: ForgotPasswordCallback)
}
