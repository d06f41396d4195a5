// Stand-in for the tweet UI SDK (com.twitter.sdk.android:tweet-ui), which is not served: a tweet's id and text.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    public final String text;

    public Tweet(long id, String text) {
        this.id = id;
        this.text = text;
    }
}
