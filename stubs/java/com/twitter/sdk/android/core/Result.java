// Stand-in for the tweet UI SDK (com.twitter.sdk.android:tweet-ui), which is not served: a request's data.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
