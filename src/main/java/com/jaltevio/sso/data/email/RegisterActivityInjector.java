/*
 * Injection entry point that HiltRegisterActivity.inject calls on its component to fill a
 * RegisterActivity.
 */
package com.jaltevio.sso.data.email;

public interface RegisterActivityInjector {
    void injectRegisterActivity(RegisterActivity registerActivity);
}
