package callback

import app.sso.SsoResult
import model.UserInfo

/** Receives the result of a registration. */
interface RegisterCallback {
    fun onResult(userInfo: SsoResult<UserInfo>)
}
