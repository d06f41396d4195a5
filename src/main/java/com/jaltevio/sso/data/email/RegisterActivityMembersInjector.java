/*
 * Three static setters that assign a scheduler provider, analytics and an auth service directly to
 * a RegisterActivity's fields. They perform no checks and can be called in any order.
 */
package com.jaltevio.sso.data.email;

import analytics.Analytics;

import app.sso.login.AuthService;

import schedulers.SchedulerProvider;

public final class RegisterActivityMembersInjector {
  public static void injectSchedulerProvider(RegisterActivity instance, SchedulerProvider schedulerProvider) {
    instance.schedulerProvider=schedulerProvider;
  }

  public static void injectAnalytics(RegisterActivity instance, Analytics analytics) {
    instance.analytics=analytics;
  }

  public static void injectAuthService(RegisterActivity instance, AuthService authService) {
    instance.authService=authService;
  }
}
