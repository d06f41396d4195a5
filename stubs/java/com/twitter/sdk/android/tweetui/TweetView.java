// Stand-in for the tweet UI SDK (com.twitter.sdk.android:tweet-ui), which is not served: a tweet drawn as its author
// ("name @screen_name", when it has one) above its text.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends LinearLayout {
    private final Tweet tweet;
    private boolean tweetActionsEnabled = true;

    public TweetView(Context context, Tweet tweet, int styleResId) {
        super(new ContextThemeWrapper(context, styleResId));
        this.tweet = tweet;
        setOrientation(VERTICAL);
        if (tweet.user != null) {
            TextView author = new TextView(getContext());
            author.setText(tweet.user.name + " @" + tweet.user.screenName);
            addView(author);
        }
        TextView text = new TextView(getContext());
        text.setText(tweet.text);
        addView(text);
    }

    public long getTweetId() {
        return tweet.id;
    }

    public void setTweetActionsEnabled(boolean enabled) {
        tweetActionsEnabled = enabled;
    }
}
