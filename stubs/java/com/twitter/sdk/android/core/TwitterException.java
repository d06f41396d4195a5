// Stand-in for the tweet UI SDK (com.twitter.sdk.android:tweet-ui), which is not served: a failed request.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
