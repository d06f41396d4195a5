package account

/** The outcome of an email address request to the sign-in service. */
sealed class EmailCheckResult {
    /** The verification email has been sent again. */
    object ResendEmailSuccess : EmailCheckResult()
}
