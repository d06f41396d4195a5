// Stand-in for the tweet UI SDK (com.twitter.sdk.android:tweet-ui), which is not served: builds a Tweet.
package com.twitter.sdk.android.core.models;

public class TweetBuilder {
    private long id;
    private String text;

    public TweetBuilder setId(long id) {
        this.id = id;
        return this;
    }

    public TweetBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public Tweet build() {
        return new Tweet(id, text, null);
    }
}
