/*
 * An embedded tweet in an article body, known only by its id.
 */
package com.trinitymirror.remote.model.content;

public class ContentTweet extends ArticleContent {
    private String tweetId;

    public String getTweetId() {
        return tweetId;
    }
}
