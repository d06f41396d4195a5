/*
 * An article body block of type "embed" with a title, a button label and a URL. Its validity rests
 * on the type alone, because isValid is not overridden.
 */
package com.trinitymirror.remote.model.content;

public class ContentEmbed extends ArticleContent {
    private String title;
    /** The button text. */
    private String label;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
