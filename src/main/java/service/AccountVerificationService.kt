package service

import account.EmailCheckResult
import app.sso.SsoResult
import io.reactivex.Observable
import model.UserInfo

/** Email address verification: the mailed link's token, and the mail sent again. */
interface AccountVerificationService {
    fun verify(token: String): Observable<SsoResult<UserInfo>>
    fun checkEmail(email: String): Observable<SsoResult<EmailCheckResult>>
    fun sendVerificationEmail(email: String)
}
