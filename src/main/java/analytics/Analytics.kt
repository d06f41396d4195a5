package analytics

import account.AccountType
import model.UserInfo

/**
 * Sign-in analytics: logins, registrations and sign-in errors.
 */
interface Analytics {
    fun trackLogin()
    fun trackRegistration(user: UserInfo, accountType: AccountType)
    fun trackError(error: String?)
    fun trackError(code: Int)
}
