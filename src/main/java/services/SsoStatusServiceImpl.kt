/*
 * A status service that has no members, built from the login SDK wrapper.
 */
package services

import app.sso.login.LoginRadiusSdk

@Suppress("UNUSED_PARAMETER")
class SsoStatusServiceImpl(loginRadius: LoginRadiusSdk) : SsoStatusService
