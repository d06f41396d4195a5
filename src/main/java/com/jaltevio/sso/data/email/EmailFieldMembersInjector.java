package com.jaltevio.sso.data.email;

import app.sso.login.SsoConfig;

import lh.a_2;

/**
 * Fills ssoConfig on RegisterEmailFragment; that field must stay non-private.
 */
public final class EmailFieldMembersInjector implements a_2<RegisterEmailFragment> {
  public static void injectSsoConfig(RegisterEmailFragment instance, SsoConfig ssoConfig) {
    instance.ssoConfig=ssoConfig;
  }
}
