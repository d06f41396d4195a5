package service

import app.sso.SsoResult
import io.reactivex.Single
import model.UserInfo

/** Checks the stored session with the service and gives the current profile. */
interface UserValidationService {
    fun validate(): Single<SsoResult<UserInfo>>
}
