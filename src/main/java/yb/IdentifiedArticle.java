/*
 * Pairs the article id the caller asked for with the ArticleUi loaded for it.
 */
package yb;

import com.jaltevio.model.ArticleUi;

public class IdentifiedArticle {

    public final String articleId;
    public final ArticleUi articleUi;

    public IdentifiedArticle(String articleId, ArticleUi articleUi) {
        this.articleId = articleId;
        this.articleUi = articleUi;
    }
}
