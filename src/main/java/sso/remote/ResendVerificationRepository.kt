/*
 * Asks LoginRadius to resend the verification email for an address and wraps the SDK callback in
 * an Observable.
 */
package sso.remote

import app.sso.ErrorMapper
import app.sso.SsoResult
import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.register.RegisterResponse
import account.EmailCheckResult
import io.reactivex.Observable

internal class ResendVerificationRepository {
    fun resendVerification(email: String, errorMapper: ErrorMapper): Observable<SsoResult<EmailCheckResult>> {
        // The SDK takes the address as a JSON body with a single email property.
        val json = JsonObject()
        json.addProperty("email", email)

        return Observable.create { emitter ->
            AuthenticationAPI().resendEmailVerification(
                QueryParams(),
                json,
                object : AsyncHandler<RegisterResponse> {
                    override fun onSuccess(response: RegisterResponse) {
                        // Success carries the fixed ResendEmailSuccess marker; the response
                        // contents are not read.
                        emitter.onNext(SsoResult.success(EmailCheckResult.ResendEmailSuccess))
                    }

                    override fun onFailure(throwable: Throwable, errorcode: String) {
                        // Failures arrive as an error SsoResult through onNext, mapped by
                        // errorMapper, not through onError.
                        emitter.onNext(SsoResult.error(errorMapper.mapError(throwable)))
                    }
                }
            )
        }
    }
}
