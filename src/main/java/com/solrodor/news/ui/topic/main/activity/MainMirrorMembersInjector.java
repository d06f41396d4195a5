package com.solrodor.news.ui.topic.main.activity;

import com.solrodor.news.AsyncSetup;

import config.FlavorConfig;

/**
 * Writes package-private fields directly. Note that injectAnalytics assigns flavorConfig.
 */
public abstract class MainMirrorMembersInjector implements dagger.MembersInjector<MainMirrorActivity> {
    public static void injectNavigator(MainMirrorActivity instance, AsyncSetup navigator) {
        instance.navigator = navigator;
    }

    public static void injectPresenter(MainMirrorActivity instance, MainMirrorPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectAnalytics(MainMirrorActivity instance, FlavorConfig flavorConfig) {
        instance.flavorConfig = flavorConfig;
    }
}
