package com.trinitymirror.remote.model;

import com.trinitymirror.remote.model.content.ArticleContent;

import java.util.List;

/**
 * One article as served: its metadata and its body blocks in reading order.
 */
public class ArticleResponse {
    private ArticleMetadata data;
    private List<ArticleContent> included;

    public ArticleMetadata getData() {
        return data;
    }

    /** May be null when the article has no body. */
    public List<ArticleContent> getIncluded() {
        return included;
    }
}
