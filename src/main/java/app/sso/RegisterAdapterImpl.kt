package app.sso

import android.annotation.SuppressLint
import app.sso.login.LoginRadiusSdk
import callback.RegisterCallback
import com.jaltevio.sso.data.email.RegisterAdapter
import com.jaltevio.sso.data.email.RegisterEmailMapper
import com.jaltevio.sso.data.email.RegisterProcess
import model.FieldValue
import model.UserInfo
import schedulers.SchedulerProvider

/** Registers an email account from the register form's values through the SDK. */
class RegisterAdapterImpl(
    private val loginRadius: LoginRadiusSdk,
    private val registerEmailMapper: RegisterEmailMapper,
    private val errorMapper: ErrorMapper,
    private val schedulerProvider: SchedulerProvider
) : RegisterAdapter {

    /** The callback gets the first answer, or the mapped failure, on the main thread. */
    override fun mapper(): RegisterProcess = object : RegisterProcess {
        @SuppressLint("CheckResult")
        override fun register(values: Map<String, FieldValue>, callback: RegisterCallback) {
            loginRadius.register(registerEmailMapper.toRequest(values))
                .take(1)
                .compose(schedulerProvider.applySchedulers<SsoResult<UserInfo>>())
                .subscribe(
                    { callback.onResult(it) },
                    { callback.onResult(SsoResult.error(errorMapper.mapError(it))) }
                )
        }
    }
}
