// Stand-in for the tweet UI SDK (com.twitter.sdk.android:tweet-ui), which is not served: the result of a request.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
