package com.solrodor.news.ui.article.single;

/**
 * SingleArticleHiltBase casts its component to this type and injects the activity once.
 */
public interface SingleArticleInjector {
    void inject(SingleArticleActivity singleArticleActivity);
}
