package model

/**
 * The signed-in user's profile.
 */
data class UserInfo(
    val id: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val avatarUrl: String,
    val displayName: String,
    val accounts: Set<account.AccountType>,
    val isVerified: Boolean
) {
    /** First and last name, whichever are given. */
    val name: String
        get() = listOf(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

    /** A complete profile has a first name, a last name and an email address. */
    val isComplete: Boolean
        get() = firstName.isNotBlank() && lastName.isNotBlank() && email.isNotBlank()
}
