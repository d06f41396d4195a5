// Stand-in for the tweet UI SDK (com.twitter.sdk.android:tweet-ui), which is not served. The tweet service is the
// backend stand-in, found through the app's "base_url" setting: a tweet is read from {base_url}tweets/{id}.json
// ({"id", "text", "user": {"name", "screen_name"}}) off the main thread, and the result is reported on the main
// thread, as the SDK does. A tweet with no data, or no answer, fails.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class TweetUtils {
    private TweetUtils() {
    }

    public static void loadTweet(long tweetId, Callback<Tweet> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Tweet tweet = fetch(tweetId);
                main.post(() -> callback.success(new Result<>(tweet)));
            } catch (Exception e) {
                main.post(() -> callback.failure(new TwitterException("Tweet " + tweetId + " is not available: " + e)));
            }
        }, "tweet-" + tweetId).start();
    }

    private static Tweet fetch(long tweetId) throws Exception {
        Context context = Twitter.getContext();
        String base = context.getString(context.getResources().getIdentifier("base_url", "string", context.getPackageName()));
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "tweets/" + tweetId + ".json").openConnection();
        try (InputStream in = connection.getInputStream()) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject user = json.getJSONObject("user");
            return new Tweet(json.getLong("id"), json.getString("text"),
                    new User(user.getString("name"), user.getString("screen_name")));
        } finally {
            connection.disconnect();
        }
    }
}
