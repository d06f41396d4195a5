package com.solrodor.news.ui.article.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The article body screen as its scroll listeners see it: the fragment view with the layout
 * manager of its list.
 */
public interface ArticleDetailView extends ArticleFragmentView {
    LinearLayoutManager getLayoutManager();
}
