package app.sso

/** What a new email account is registered with. */
data class RegisterRequest(
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String
)
