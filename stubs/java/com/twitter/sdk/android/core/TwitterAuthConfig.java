package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter Kit SDK's TwitterAuthConfig (not served on Maven Central): the app's
 * consumer key and secret.
 */
public class TwitterAuthConfig {
    private final String consumerKey;
    private final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public String getConsumerKey() {
        return consumerKey;
    }
}
