/*
 * Five static setters, each of which writes one dependency directly into the matching field of a
 * LoginOrRegisterActivity: error mapper, SDK object, scheduler provider, analytics and auth
 * service. The fields must be visible from this package. The setters do no null checks and need no
 * particular order. Calling one again simply overwrites that field.
 */
package com.jaltevio.sso.data.email;

import analytics.Analytics;

import app.sso.login.AuthService;
import app.sso.login.LoginRadiusSdk;

import app.sso.ErrorMapper;

import schedulers.SchedulerProvider;

public final class LoginOrRegisterActivityMembersInjector {
  public static void injectErrorMapper(LoginOrRegisterActivity instance, ErrorMapper errorMapper) {
    instance.errorMapper=errorMapper;
  }

  /**
   * Stores the SDK object as given; nothing here creates or configures it.
   */
  public static void injectLoginRadiusSdk(LoginOrRegisterActivity instance, LoginRadiusSdk loginRadiusSdk) {
    instance.loginRadiusSdk=loginRadiusSdk;
  }

  public static void injectSchedulerProvider(LoginOrRegisterActivity instance, SchedulerProvider schedulerProvider) {
    instance.schedulerProvider=schedulerProvider;
  }

  public static void injectAnalytics(LoginOrRegisterActivity instance, Analytics analytics) {
    instance.analytics=analytics;
  }

  public static void injectAuthService(LoginOrRegisterActivity instance, AuthService authService) {
    instance.authService=authService;
  }
}
