package sso.remote

import app.sso.SsoResult
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse
import io.reactivex.Observable

/**
 * Low-level repository for requesting password resets via LoginRadius.
 *
 * Interacts directly with LoginRadius SDK callbacks (via AsyncHandler) and
 * returns an RxJava Observable emitting SsoResult.
 */
internal class ForgotPasswordRepository {

    /**
     * Triggers a password reset for the provided email.
     * onNext(SsoResult.success(true)) indicates LoginRadius accepted the request;
     * onError is used by the emitter for network / SDK failures.
     */
    fun requestPasswordReset(userEmail: String): Observable<SsoResult<Boolean>> {
        val params = QueryParams().apply { email = userEmail }

        return Observable.create<SsoResult<Boolean>> { emitter ->
            AuthenticationAPI().forgotPasswordByEmail(
                params,
                object : com.loginradius.androidsdk.handler.AsyncHandler<ForgotPasswordResponse> {
                    override fun onSuccess(response: ForgotPasswordResponse) {
                        emitter.onNext(SsoResult.success(true))
                        emitter.onComplete()
                    }

                    override fun onFailure(throwable: Throwable, errorcode: String) {
                        emitter.onError(throwable)
                        emitter.onComplete()
                    }
                }
            )
        }
    }
}
