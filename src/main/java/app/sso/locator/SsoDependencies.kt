/*
 * Read-only contract that bundles the SSO collaborators, from scheduling, analytics and error
 * mapping to the LoginRadius wrapper, its configuration and the auth and session services. It
 * holds no logic of its own.
 */
package app.sso.locator

import analytics.Analytics
import app.sso.ErrorMapper
import app.sso.SocialProviderRepository
import app.sso.login.AuthService
import app.sso.login.LoginRadiusSdk
import app.sso.login.SsoConfig
import schedulers.SchedulerProvider
import services.SsoStatusService

interface SsoDependencies {
    val schedulers: SchedulerProvider
    val analytics: Analytics
    val errorMapper: ErrorMapper
    val loginRadius: LoginRadiusSdk
    val config: SsoConfig
    val ssoProvidersRepository: SocialProviderRepository
    val ssoManager: AuthService
    val sessionService: SsoStatusService
}
