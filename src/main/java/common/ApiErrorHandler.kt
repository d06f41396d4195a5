package common

import errors.SsoError
import logging.Logger

/**
 * Reports a sign-in API error; one handler per code: -5, -6, -7 (a value already taken) or any
 * other. [error] is the error the handler was chosen for.
 */
sealed class ApiErrorHandler(val error: SsoError, private val label: String) {

    fun handle(error: SsoError) {
        Logger.warn("Sign-in API error %d (%s): %s", error.code, label, error.cause)
    }

    class Code5(error: SsoError) : ApiErrorHandler(error, "code -5")
    class Code6(error: SsoError) : ApiErrorHandler(error, "code -6")
    class Code7(error: SsoError) : ApiErrorHandler(error, "value taken")
    class Default(error: SsoError) : ApiErrorHandler(error, "other")
}
