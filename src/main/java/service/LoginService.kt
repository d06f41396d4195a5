package service

/** Starts a login on the login screen; a reset lets the next request start a new one. */
interface LoginService {
    fun startLogin()
    fun resetLogin()
}
