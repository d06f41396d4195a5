/*
 * Adapts the auth service to FragmentContainer. It counts as active while the user is logged in,
 * uses the given tag as its label, and showing it asks the service to show its SSO event for the
 * stored origin.
 */
package com.solrodor.news.integration.discover

import androidx.fragment.app.FragmentManager
import app.ui.tags.FragmentContainer
import app.sso.login.AuthService
import sso.SsoEvent
class LoginDialogHandler(
    private val ssoRepository: AuthService,
    private val ssoEventOrigin: SsoEvent.SsoEventOrigin,
    private val loginDialogFragmentTag: String
) : FragmentContainer {

    override val isActive: Boolean
        get() = ssoRepository.isLoggedIn()

    override val label: String
        get() = loginDialogFragmentTag

    override fun showIn(fragmentManager: FragmentManager) {
        ssoRepository.showSsoEvent(ssoEventOrigin, fragmentManager)
    }

}
