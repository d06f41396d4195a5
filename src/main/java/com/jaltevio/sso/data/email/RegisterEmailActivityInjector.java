/*
 * Injection entry point that HiltRegisterEmailActivity.inject calls on its component to fill a
 * RegisterEmailActivity.
 */
package com.jaltevio.sso.data.email;

public interface RegisterEmailActivityInjector {
    void injectRegisterEmailActivity(RegisterEmailActivity registerEmailActivity);
}
