/*
 * Static setters that write an Analytics and an AuthService straight into a LoginEmailActivity's
 * fields. The values are stored without checks, so a null is stored as is.
 */
package com.jaltevio.sso.data.email;

import analytics.Analytics;

import app.sso.login.AuthService;

public final class LoginEmailActivityMembersInjector {
  public static void injectAnalytics(LoginEmailActivity instance, Analytics analytics) {
    instance.analytics=analytics;
  }

  public static void injectAuthService(LoginEmailActivity instance, AuthService authService) {
    instance.authService=authService;
  }
}
