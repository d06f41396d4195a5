package com.twitter.sdk.android.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Twitter Kit SDK's entry point (not served on Maven Central): initialize keeps
 * the config; nothing is sent anywhere.
 */
public class Twitter {
    private static volatile Twitter instance;

    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    /** The context initialize was given; null before it. */
    public static Context getContext() {
        return instance == null ? null : instance.config.context;
    }

    public static void initialize(TwitterConfig config) {
        instance = new Twitter(config);
        if (config.debug) {
            Log.d("Twitter", "initialised with consumer key " + config.authConfig.getConsumerKey());
        }
    }

}
