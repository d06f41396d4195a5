/*
 * Sets the three dependencies MainMirrorActivity receives by field injection, its
 * MainMirrorPresenter among them. Each value is assigned directly, null included.
 */
package com.solrodor.news.ui.topic.main.activity;

import com.solrodor.news.AsyncSetup;

import config.FlavorConfig;

/**
 * Writes package-private fields directly.
 */
public abstract class MainMirrorMembersInjector implements dagger.MembersInjector<MainMirrorActivity> {
    public static void injectAsyncSetup(MainMirrorActivity instance, AsyncSetup asyncSetup) {
        instance.asyncSetup = asyncSetup;
    }

    public static void injectPresenter(MainMirrorActivity instance, MainMirrorPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectFlavorConfig(MainMirrorActivity instance, FlavorConfig flavorConfig) {
        instance.flavorConfig = flavorConfig;
    }
}
