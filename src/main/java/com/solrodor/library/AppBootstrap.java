/*
 * Sets up shared startup services. The constructor pulls dependencies from the Hilt application
 * graph through AppComponent, installs a global RxJava error handler, and registers the remote
 * service and activity tracker. Remote config work waits until the Completable from
 * createInitCompletable is subscribed. It then listens for config updates and starts a fetch.
 * Every update reruns the top stories sync and copies the feature flags into Crashlytics keys.
 */
package com.solrodor.library;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.trinitymirror.remote.RemoteService;
import com.trinitymirror.remote.util.UrlBuilder;

import schedulers.SchedulerProvider;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;

import id.RemoteConfig;
import id.FeatureFlags;

import dagger.hilt.android.EntryPointAccessors;

import io.reactivex.Completable;
import java.io.IOException;

import lifecycle.ActivityLifecycleTracker;

import locator.ServiceLocator;

import logging.Logger;

import okhttp3.OkHttpClient;

import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.HttpException;

import app.topics.TopicStore;

import usecases.TopStoriesSyncUseCase;

public class AppBootstrap {

    protected final ServiceLocator locator;

    protected final Context context;

    private final AppComponent components;

    private final boolean debug;

    /**
     * Only the application context is kept, not the one passed in. The error handler is installed
     * before initServices, so RxJava errors raised during that step already reach handleError.
     */
    public AppBootstrap(Context context, final ServiceLocator locator, boolean debug) {
        this.context = context.getApplicationContext();
        this.locator = locator;
        this.debug = debug;
        this.components = EntryPointAccessors.fromApplication(context.getApplicationContext(), AppComponent.class);
        registerErrorHandler();
        initServices();
    }

    /**
     * Rules: an UndeliverableException is unwrapped one level only. IOException and InterruptedException
     * are dropped silently. The listed programming and HTTP errors go to the current thread's
     * uncaught handler. Anything else is logged as a warning.
     */
    private void handleError(Throwable e) {
        // Prints every error first, including the IO and interruption cases that are dropped
        // below.
        e.printStackTrace();

        if (e instanceof UndeliverableException) {
            e = e.getCause();
        }
        if (e instanceof IOException) {
            return;
        }
        if (e instanceof InterruptedException) {
            return;
        }
        if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            return;
        }
        if (e instanceof IndexOutOfBoundsException) {
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            return;
        }
        if (e instanceof HttpException) {
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            return;
        }

        if (e instanceof IllegalStateException) {
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            return;
        }

        if (e instanceof MissingBackpressureException) {
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            return;
        }

        // Each child goes through these same rules. The composite then falls through and is also
        // logged as a warning.
        if (e instanceof CompositeException) {
            for (Throwable child : ((CompositeException) e).getExceptions()) {
                handleError(child);
            }
        }

        Logger.warn(e, "Undeliverable exception received, not sure what to do");
    }

    private void startConfigSync() {
        final RemoteConfig config = components.connectivity();
        final SchedulerProvider schedulers = components.schedulerProvider();
        // Subscribes before calling fetch. Each emission reruns onConfigsFetched on the main
        // thread scheduler, and errors on this stream are only logged.
        config.updates().subscribeOn(schedulers.mainThread()).subscribe(this::onConfigsUpdated, Logger::error);
        config.fetch(context, debug);
    }

    private void initRemoteService() {
        // Reads the base URL from UrlBuilder when called, so it must already be set. MirrorApp
        // sets it in setupCore before building this class.
        RemoteService.init(new RemoteService.Config(UrlBuilder.getBaseUrl(), components.okHttpClient()));
    }

    private void onConfigsUpdated(Object update) throws Exception {
        onConfigsFetched();
    }

    /**
     * Called through the supplier below, so the count comes from the config as it stands when the
     * use case asks for it.
     */
    private static Long getTopStoriesCount(RemoteConfig config) {
        return config.getLong("top_stories_articles_count");
    }

    private void onConfigsFetched() {
        Logger.debug("#onConfigsFetched");

        RemoteConfig config = components.connectivity();
        TopicStore topicStore = components.topicStore();
        SchedulerProvider schedulers = components.schedulerProvider();

        // Runs on the computation scheduler. With no error consumer in subscribe, errors are
        // logged and also passed on to the global RxJava handler.
        new TopStoriesSyncUseCase(topicStore, () -> getTopStoriesCount(config))
            .execute(null)
            .subscribeOn(schedulers.computation())
            .doOnError(Logger::error)
            .subscribe();

        syncCrashlyticsKeys(config);
    }

    private void registerErrorHandler() {
        RxJavaPlugins.setErrorHandler(this::handleError);
    }

    private void syncCrashlyticsKeys(RemoteConfig config) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Sets one Crashlytics key per feature flag, holding that flag's boolean value from remote
        // config.
        for (String key : FeatureFlags.keys()) {
            crashlytics.setCustomKey(key, config.getBoolean(key));
        }
    }

    public Completable createInitCompletable() {
        // Nothing runs until this is subscribed. MirrorApp puts it first in its startup chain.
        return Completable.fromAction(this::startInit);
    }

    protected void startInit() {
        startConfigSync();
    }

    protected void initServices() {
        initRemoteService();
        // MirrorApp later reads this tracker back from the shared locator.
        locator.register(ActivityLifecycleTracker.class, components.activityLifecycleTracker());
    }

    /**
     * The constructor fetches these from the application's Hilt graph through EntryPointAccessors.
     * The connectivity method supplies the RemoteConfig.
     */
    public interface AppComponent {
        SchedulerProvider schedulerProvider();

        RemoteConfig connectivity();

        OkHttpClient okHttpClient();

        ActivityLifecycleTracker activityLifecycleTracker();

        TopicStore topicStore();
    }
}
