/*
 * An embedded Instagram post in an article body, known only by its id.
 */
package com.trinitymirror.remote.model.content;

public class ContentInstagram extends ArticleContent {
    private String instagramId;

    public String getInstagramId() {
        return instagramId;
    }
}
