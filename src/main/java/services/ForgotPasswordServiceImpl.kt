/*
 * Each call asks a new ForgotPasswordRepository for the reset mail. The request runs on io and the
 * callback is reached on the main thread.
 */
package services

import android.annotation.SuppressLint
import app.sso.ErrorMapper
import app.sso.SsoResult
import callback.ForgotPasswordCallback
import schedulers.SchedulerProvider
import service.ForgotPasswordService
import sso.remote.ForgotPasswordRepository

class ForgotPasswordServiceImpl(
    private val schedulerProvider: SchedulerProvider,
    private val errorMapper: ErrorMapper
) : ForgotPasswordService {

    /** The callback gets the answer, or the mapped failure, on the main thread. */
    @SuppressLint("CheckResult")
    override fun forgotPassword(email: String, forgotPasswordCallback: ForgotPasswordCallback) {
        // A thrown failure is turned into an SsoResult error by ErrorMapper, so the callback
        // always hears through onResult. The disposable is not kept, so nothing here cancels the
        // request.
        ForgotPasswordRepository().requestPasswordReset(email)
            .compose(schedulerProvider.applySchedulers<SsoResult<Boolean>>())
            .subscribe(
                { forgotPasswordCallback.onResult(it) },
                { forgotPasswordCallback.onResult(SsoResult.error(errorMapper.mapError(it))) }
            )
    }
}
