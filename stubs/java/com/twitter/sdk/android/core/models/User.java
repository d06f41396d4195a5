// Stand-in for the tweet UI SDK (com.twitter.sdk.android:tweet-ui), which is not served: a tweet's author.
package com.twitter.sdk.android.core.models;

public class User {
    public final String name;
    public final String screenName;

    public User(String name, String screenName) {
        this.name = name;
        this.screenName = screenName;
    }
}
