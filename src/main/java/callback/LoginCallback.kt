package callback

import app.sso.SsoResult
import model.UserInfo

/** Receives the result of a sign-in. */
interface LoginCallback {
    fun onResult(userInfo: SsoResult<UserInfo>)
}
