package com.solrodor.news.ui.linkdispatcher;

import analytics.AnalyticsModule;

import com.solrodor.news.AsyncSetup;

import schedulers.SchedulerProvider;

/**
 * Static setters that write LinkDispatcherActivity's package-private fields directly. Making those
 * fields private breaks this class.
 */
public abstract class LinkDispatcherMembersInjector implements dagger.MembersInjector<LinkDispatcherActivity> {
    public static void injectTracker(LinkDispatcherActivity instance, AnalyticsModule tracker) {
        instance.tracker = tracker;
    }

    public static void injectNavigator(LinkDispatcherActivity instance, AsyncSetup navigator) {
        instance.navigator = navigator;
    }

    public static void injectArticleNavigator(LinkDispatcherActivity instance,
            LinkDispatcher articleNavigator) {
        instance.articleNavigator = articleNavigator;
    }

    public static void injectComponent(LinkDispatcherActivity instance, SchedulerProvider component) {
        instance.component = component;
    }
}
