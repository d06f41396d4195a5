/*
 * Drives an email-check screen by pushing State values into a BehaviorSubject that the view reads
 * through observeState. observeState must be called first, because it sets the lateinit email that
 * every emitted state other than Loading carries; calling showIdleState, checkEmail or resetState
 * before it throws. checkEmail emits Loading, then runs the repository check on the provider's
 * schedulers and turns the result or the exception into a Success or Failure. Subscriptions are
 * kept in a CompositeDisposable that is cleared in onCleared.
 */
package com.jaltevio.sso.data.email

import android.content.Context
import androidx.lifecycle.ViewModel
import io.reactivex.subjects.BehaviorSubject
import callback.LoginCallback
import io.reactivex.disposables.CompositeDisposable
import app.sso.ErrorMapper
import app.sso.SsoResult
import errors.SsoError
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import model.UserInfo
import schedulers.SchedulerProvider
import app.sso.login.AuthService

class EmailViewModel(
    private val ssoRepository: AuthService,
    private val errorMapper: ErrorMapper,
    private val schedulerProvider: SchedulerProvider,
) : ViewModel() {

    private lateinit var email: String
    /**
     * A BehaviorSubject replays the latest state to each new subscriber, so a view that subscribes
     * late still gets the current state.
     */
    private val subject: BehaviorSubject<State> = BehaviorSubject.create<State>()
    private val disposables = CompositeDisposable()

    private fun <T> applySchedulers(): ObservableTransformer<T, T> {
        return schedulerProvider.applySchedulers()
    }

    private fun emitState(state: State) {
        subject.onNext(state)
    }

    private fun onEmailChecked(result: SsoResult<*>) {
        if (result.isSuccess) {
            emitState(State.SubmitResult.Success(email))
        } else {
            // A failed result is assumed to carry an error, so a null error throws here instead of
            // emitting a Failure.
            emitState(State.SubmitResult.Failure(email, result.error!!))
        }
    }

    private fun onEmailCheckFailed(throwable: Throwable) {
        emitState(State.SubmitResult.Failure(email, errorMapper.mapError(throwable)))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun initialize(context: Context) {
        // Logs out first, then registers a callback that ignores every result.
        ssoRepository.logout(context)
        ssoRepository.registerLoginCallback(NoOpUserInfoCallback())
    }

    fun showIdleState() {
        emitState(State.DefaultState(email))
    }

    fun observeState(email: String): Observable<State> {
        this.email = email
        return subject
            .compose(applySchedulers())
    }

    fun checkEmail() {
        emitState(State.Loading)
        disposables.add(
            ssoRepository.checkEmail(email)
                .compose(applySchedulers())
                .subscribe(::onEmailChecked) { throwable ->
                    onEmailCheckFailed(throwable)
                }
        )
    }

    fun resetState() {
        emitState(State.DefaultState(email))
    }

    private class NoOpUserInfoCallback : LoginCallback {
        override fun onResult(userInfo: SsoResult<UserInfo>) = Unit
    }

    sealed class State {
        object Loading : State()
        data class DefaultState(val email: String) : State()

        sealed class SubmitResult : State() {
            data class Success(val email: String) : SubmitResult()
            data class Failure(val email: String, val error: SsoError) : SubmitResult()
        }
    }
}
