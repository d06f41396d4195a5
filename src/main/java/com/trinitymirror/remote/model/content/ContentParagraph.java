/*
 * A text paragraph of an article body, kept as one markup string.
 */
package com.trinitymirror.remote.model.content;

public class ContentParagraph extends ArticleContent {
    /** HTML. */
    private String body;

    public String getBody() {
        return body;
    }
}
