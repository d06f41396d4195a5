/*
 * A single static setter that assigns an SsoConfig directly to a RegisterEmailFragment's field,
 * without checks.
 */
package com.jaltevio.sso.data.email;

import app.sso.login.SsoConfig;

public final class RegisterEmailFragmentMembersInjector {
  public static void injectSsoConfig(RegisterEmailFragment instance, SsoConfig ssoConfig) {
    instance.ssoConfig=ssoConfig;
  }
}
