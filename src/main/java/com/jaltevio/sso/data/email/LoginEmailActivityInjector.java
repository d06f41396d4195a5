/*
 * Injection entry point that HiltLoginEmailActivity.inject calls on its component to fill a
 * LoginEmailActivity.
 */
package com.jaltevio.sso.data.email;

public interface LoginEmailActivityInjector {
    void injectLoginEmailActivity(LoginEmailActivity loginEmailActivity);
}
