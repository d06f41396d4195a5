// Stand-in for the tweet UI SDK (com.twitter.sdk.android:tweet-ui), which is not served: a tweet's id, text and author.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    public final String text;
    /** Null for a tweet built without one. */
    public final User user;

    public Tweet(long id, String text, User user) {
        this.id = id;
        this.text = text;
        this.user = user;
    }
}
