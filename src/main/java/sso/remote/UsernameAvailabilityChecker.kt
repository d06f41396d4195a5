/*
 * Checks whether a nickname is already taken and reports the answer as SsoResult<Boolean>, where
 * success(true) means the name is free. Blank or null names are rejected locally without a network
 * call. Otherwise the SDK callback is bridged into an Observable that sends every outcome,
 * failures included, through onNext. A taken name and a missing name give the same -7 error tied
 * to the nickname field.
 */
package sso.remote

import android.annotation.SuppressLint
import android.content.Context
import app.sso.ErrorMapper
import app.sso.SsoResult
import com.jaltevio.renfrewshirelive.R
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.CheckAvailability
import errors.SsoError
import io.reactivex.Observable
import java.net.UnknownHostException

internal class UsernameAvailabilityChecker {
    @SuppressLint("CheckResult")
    fun checkUsername(
        nickname: String?,
        errorMapper: ErrorMapper,
        context: Context
    ): Observable<SsoResult<Boolean>> {
        // Null, empty or whitespace-only nicknames give error -7 at once, the same as an existing
        // name.
        if (nickname.isNullOrBlank()) {
            return Observable.just(
                SsoResult.error(
                    SsoError.Builder(-7)
                        .message(context.getString(R.string.trinity_mirror_error_exist_username))
                        .field("nickname")
                        .build()
                )
            )
        }

        val params = QueryParams().apply {
            // nickname is known to be non-null here because of the blank check above.
            username = nickname
        }

        return Observable.create<SsoResult<Boolean>> { emitter ->
            AuthenticationAPI().checkUsernameAvailability(
                params,
                object : AsyncHandler<CheckAvailability> {

                    override fun onSuccess(response: CheckAvailability) {
                        emitter.onNext(buildAvailabilityResult(response, context))
                    }

                    override fun onFailure(throwable: Throwable, errorCode: String) {
                        val error = when (throwable) {
                            is UnknownHostException -> {
                                SsoError.Builder(-2)
                                    .message(context.getString(R.string.trinity_mirror_error_no_connection))
                                    .build()
                            }
                            else -> errorMapper.mapError(throwable)
                        }

                        emitter.onNext(
                            SsoResult.error(error)
                        )
                    }
                }
            )
        }
    }
    private fun buildAvailabilityResult(
        availability: CheckAvailability,
        context: Context
    ): SsoResult<Boolean> =
        when {
            // isExist being true means the name is taken and gives error -7; false gives
            // success(true).
            availability.isExist -> {
                SsoResult.error(
                    SsoError.Builder(-7)
                        .message(context.getString(R.string.trinity_mirror_error_exist_username))
                        .field("nickname")
                        .build()
                )
            }
            else -> SsoResult.success(true)
        }
}
