package com.trinitymirror.remote.model.content;

public class ContentLiveEvent extends ArticleContent {
    /** The page of the live blog. */
    private String url;

    public String getUrl() {
        return url;
    }
}
