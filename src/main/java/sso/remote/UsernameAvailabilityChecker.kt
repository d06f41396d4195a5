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
        host: String?,
        errorMapper: ErrorMapper,
        context: Context
    ): Observable<SsoResult<Boolean>> {
        if (host.isNullOrBlank()) {
            return Observable.just(
                SsoResult.error(
                    SsoError.Builder(-7)
                        .message(context.getString(R.string.trinity_mirror_error_exist_username))
                        .field("nickname")
                        .build()
                )
            )
        }

        val emptyKeyMap = QueryParams().apply {
            username = host
        }

        return Observable.create<SsoResult<Boolean>> { emitter ->
            AuthenticationAPI().checkUsernameAvailability(
                emptyKeyMap,
                object : AsyncHandler<CheckAvailability> {

                    override fun onSuccess(myResponseObject: CheckAvailability) {
                        emitter.onNext(buildAvailabilityResult(myResponseObject, context))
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
