/*
 * Receives links that ArticleWebViewClient intercepts: numeric article ids go to openArticle,
 * everything else to openUrl.
 */
package com.solrodor.news.utils;

public interface ArticleLinkHandler {
    void openUrl(String url, boolean forceOpenInApp);
    void openArticle(String url, String articleId);
}
