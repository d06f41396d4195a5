/*
 * Static setters, one per dependency, that store each value straight into LinkDispatcherActivity's
 * package-private field, null included. Dispatch reads tracker, asyncSetup, linkDispatcher and
 * schedulerProvider, so all four must be set before onCreate runs.
 */
package com.solrodor.news.ui.linkdispatcher;

import analytics.AnalyticsModule;

import com.solrodor.news.AsyncSetup;

import schedulers.SchedulerProvider;

public abstract class LinkDispatcherMembersInjector implements dagger.MembersInjector<LinkDispatcherActivity> {
    public static void injectTracker(LinkDispatcherActivity instance, AnalyticsModule tracker) {
        instance.tracker = tracker;
    }

    public static void injectAsyncSetup(LinkDispatcherActivity instance, AsyncSetup asyncSetup) {
        instance.asyncSetup = asyncSetup;
    }

    public static void injectLinkDispatcher(LinkDispatcherActivity instance,
            LinkDispatcher linkDispatcher) {
        instance.linkDispatcher = linkDispatcher;
    }

    public static void injectSchedulerProvider(LinkDispatcherActivity instance, SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }
}
