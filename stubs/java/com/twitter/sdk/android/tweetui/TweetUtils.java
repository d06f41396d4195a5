// Stand-in for the tweet UI SDK (com.twitter.sdk.android:tweet-ui), which is not served: the tweet service can't be
// reached, so every load reports a failure on the main thread, as the SDK does when offline.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

public final class TweetUtils {
    private TweetUtils() {
    }

    public static void loadTweet(long tweetId, Callback<Tweet> callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.failure(new TwitterException("Tweet " + tweetId + " is not available")));
    }
}
