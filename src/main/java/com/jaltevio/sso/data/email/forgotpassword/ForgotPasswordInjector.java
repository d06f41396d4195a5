package com.jaltevio.sso.data.email.forgotpassword;

/**
 * The activity component must implement this for ForgotPasswordActivity to inject itself.
 */
public interface ForgotPasswordInjector {
    void injectForgotPasswordActivity(ForgotPasswordActivity forgotPasswordActivity);
}
