/*
 * Four static setters that assign a register adapter, a field factory, analytics and an auth
 * service straight into a RegisterEmailActivity's fields. Each performs one plain assignment with
 * no null check, and the order of calls does not matter. Calling a setter again replaces the
 * earlier value.
 */
package com.jaltevio.sso.data.email;

import analytics.Analytics;

import app.sso.login.AuthService;

public final class RegisterEmailActivityMembersInjector {
  public static void injectRegisterAdapter(RegisterEmailActivity instance, RegisterAdapter registerAdapter) {
    instance.registerAdapter=registerAdapter;
  }

  public static void injectRegisterFieldFactory(RegisterEmailActivity instance,
      RegisterFieldFactory registerFieldFactory) {
    instance.registerFieldFactory=registerFieldFactory;
  }

  public static void injectAnalytics(RegisterEmailActivity instance, Analytics analytics) {
    instance.analytics=analytics;
  }

  public static void injectAuthService(RegisterEmailActivity instance, AuthService authService) {
    instance.authService=authService;
  }
}
