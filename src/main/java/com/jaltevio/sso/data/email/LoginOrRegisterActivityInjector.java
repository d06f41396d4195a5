package com.jaltevio.sso.data.email;

/**
 * The object returned by generatedComponent() must implement this for
 * HiltLoginOrRegisterActivity.inject() to cast it.
 */
public interface LoginOrRegisterActivityInjector {
    void injectLoginOrRegisterActivity(LoginOrRegisterActivity loginOrRegisterActivity);
}
