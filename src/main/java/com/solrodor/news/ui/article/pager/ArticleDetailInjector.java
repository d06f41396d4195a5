/*
 * The component type cast to in ArticleDetailHiltBase; inject fills the pager activity's fields.
 */
package com.solrodor.news.ui.article.pager;

public interface ArticleDetailInjector {
    void inject(ArticleDetailActivity articleDetailActivity);
}
