/*
 * Cast target of BaseArticleDetailFragment.inject; receives the fragment being injected.
 */
package com.solrodor.news.ui.article.fragment;

public interface ArticleDetailInjector {
  void inject(ArticleDetailFragment fragment);
}
