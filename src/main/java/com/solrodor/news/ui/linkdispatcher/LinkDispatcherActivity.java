/*
 * A short-lived activity that waits for app setup, routes the intent that launched it, and then
 * closes. Routing starts only after asyncSetup.setup() completes and runs on the io scheduler. An
 * articleID extra opens that article directly; otherwise the intent's data URI goes through
 * DeepLinkHandler. Bad input is logged, not rethrown, so a bad link simply closes the activity.
 */
package com.solrodor.news.ui.linkdispatcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import analytics.AnalyticsModule;

import com.solrodor.news.AsyncSetup;
import com.solrodor.news.utils.HostValidator;

import common.RxTimer;
import schedulers.SchedulerProvider;

public class LinkDispatcherActivity extends LinkDispatcherActivityBase {

    /**
     * These fields are written by LinkDispatcherMembersInjector and are package-private so it can
     * reach them. They must be set before onCreate subscribes to asyncSetup.
     */
    AsyncSetup asyncSetup;
    SchedulerProvider schedulerProvider;
    LinkDispatcher linkDispatcher;
    AnalyticsModule tracker;
    private io.reactivex.disposables.Disposable disposable;

    /**
     * Because of this scheduler, dispatchIntent and the router calls it makes run on the io
     * scheduler, not the main thread.
     */
    private io.reactivex.Scheduler getScheduler() {
        return schedulerProvider.io();
    }

    private DeepLinkHandler createDeepLinkHandler() {
        // A new handler is built for each dispatch, and both context arguments are the application
        // context, not this activity.
        return new DeepLinkHandler(getApplicationContext(), linkDispatcher, new LinkIntentFactory(), tracker, schedulerProvider.mainThread(), new HostValidator(getApplicationContext()));
    }

    /**
     * The articleID extra wins over the intent data. A null or empty id and a null data URI both
     * throw IllegalArgumentException. Only that exception type is caught, and the finally block
     * calls finish() whatever the outcome.
     */
    private void dispatchIntent() {
        DeepLinkHandler handler = createDeepLinkHandler();
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("articleID")) {
                String id = intent.getStringExtra("articleID");
                if (TextUtils.isEmpty(id)) {
                    throw new IllegalArgumentException("Uri cannot be null");
                }
                linkDispatcher.openArticle(id);
            } else {
                Uri uri = intent.getData();
                if (uri == null) {
                    throw new IllegalArgumentException("Uri cannot be null");
                }
                handler.handle(uri);
            }
        } catch (IllegalArgumentException e) {
            // The message is rebuilt from getIntent(), so it shows articleId=null when the extra
            // is absent.
            logging.Logger.warn(e, "Invalid URI: %s, %s",
                    getIntent() == null ? "intent=null" : "articleId=" + getIntent().getStringExtra("articleID"),
                    getIntent() != null ? "data=" + getIntent().getData() : "intent=null"
            );
        } finally {
            finish();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatch waits until asyncSetup.setup() completes. The handle is kept so onDestroy can
        // cancel a dispatch that has not run yet.
        disposable = asyncSetup.setup().observeOn(getScheduler())
            .subscribe(this::dispatchIntent);
    }

    @Override protected void onDestroy() {
        RxTimer.dispose(disposable);
        super.onDestroy();
    }
}
