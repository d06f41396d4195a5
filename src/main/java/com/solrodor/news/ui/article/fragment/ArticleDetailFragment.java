/*
 * Shows one article's body as a list, with content rows the presenter loads through
 * ArticleLoadingInteractor, or falls back to the article's web page. onViewCreated builds
 * everything per view: a presenter, a PublishSubject of item events that the adapter's fragment
 * scope receives and that ArticleClickHandler forwards to the presenter, the adapter, and two
 * scroll trackers. The presenter calls back through the ArticleDetailView methods (showContents,
 * showWebView, showHeaderBackground), while the scroll trackers read scroll position and item
 * kinds through the adapter. The host activity's progress indicator is hidden once content or the
 * web page is visible, both from onResume and from the presenter's callbacks.
 */
package com.solrodor.news.ui.article.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaltevio.model.ArticleUi;
import com.jaltevio.model.Content;
import com.jaltevio.news.data.jobs.WorkEnqueuer;
import com.jaltevio.renfrewshirelive.R;
import com.solrodor.news.TextSizeSource;
import com.solrodor.news.utils.ArticleWebViewClient;

import java.util.Collections;
import java.util.List;

import ads.AdsConfigHolder;
import analytics.AnalyticsModule;
import app.article.scroll.ArticleViewTracker;
import app.articledetail.ArticleDetailScope;
import app.articles.ArticleRepository;
import app.elrivo.ArticleScrollTracker;
import app.tags2.TagTopicBuilder;
import article.click.ArticleClickHandler;
import articlecontent.ArticleContentAdapter;
import articlecontent.ContentCache;
import comments.CommentsCountRepository;
import config.FlavorConfig;
import id.RemoteConfig;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import jp.wasabeef.glide.transformations.BlurTransformation;
import network.NetworkChecker;
import normelix.ImageSizeSelector;
import p9.VerticalImageMapper;
import schedulers.SchedulerProvider;
import teads.TeadsController;
import yb.ArticleSaveJob;

/**
 * One article's body, a page of the article pager or the single article screen: its content list,
 * or the article's web page when the content cannot be shown. The host activity is the article's
 * ArticleDetailView, whose scope it has put in the scopes manager.
 */
public class ArticleDetailFragment extends BaseArticleDetailFragment implements ArticleDetailView {

    /**
     * Argument keys for newInstance; onCreate reads the values back under the same keys.
     */
    private static final String ARG_ARTICLE_UI = "article_ui";
    private static final String ARG_TACO_KEY = "taco_key";

    AdsConfigHolder.AdsConfig adsConfig;
    AnalyticsModule analyticsModule;
    ArticleRepository articleRepository;
    ContentCache.ContentCacheProvider contentCacheProvider;
    FlavorConfig flavorConfig;
    ImageSizeSelector imageSizeSelector;
    NetworkChecker networkChecker;
    RemoteConfig remoteConfig;
    ArticleSaveJob articleSaveJob;
    SchedulerProvider schedulerProvider;
    ArticleDetailScope.Manager scopesManager;
    CommentsCountRepository commentsCountRepository;
    TagTopicBuilder tagTopicBuilder;
    TextSizeSource textSizeSource;
    WorkEnqueuer jobScheduler;

    /**
     * Read from the arguments in onCreate, so they are set before onViewCreated builds the
     * presenter from them.
     */
    private ArticleUi articleUi;
    private String tacoKey;
    private ArticlePresenter presenter;
    private ArticleContentAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView contentList;
    private WebView webView;
    private ImageView headerBackground;
    /**
     * The subscription of the click handler to this view's event subject; it is disposed in
     * onDestroyView.
     */
    private Disposable clicks;

    public ArticleDetailFragment() {
        super(R.layout.fragment_article_detail);
    }

    public static ArticleDetailFragment newInstance(ArticleUi articleUi, String tacoKey) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_ARTICLE_UI, articleUi);
        arguments.putString(ARG_TACO_KEY, tacoKey);
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleUi = requireArguments().getParcelable(ARG_ARTICLE_UI);
        // A missing key gives an empty string rather than null, so the presenter and interactor
        // always get a non-null key.
        tacoKey = requireArguments().getString(ARG_TACO_KEY, "");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentList = view.findViewById(R.id.article_detail_content);
        webView = view.findViewById(R.id.article_detail_web_view);
        headerBackground = view.findViewById(R.id.article_detail_header_background);

        // The host activity must implement app.articledetail.ArticleDetailView, or this cast
        // throws. Its scope must already be in the scopes manager; the pager activity puts it
        // there in its own onCreate, before any page's view is created.
        app.articledetail.ArticleDetailView host = (app.articledetail.ArticleDetailView) requireActivity();
        ArticleDetailScope scope = ArticleDetailScope.Companion.getScope(scopesManager, host);
        // A new subject for each view: the adapter's rows emit into it through the fragment scope,
        // and the subscription below turns those events into presenter actions.
        PublishSubject<ArticleDetailScope.ArticleEvent> events = PublishSubject.create();
        ArticleDetailScope.Fragment fragmentScope = new ArticleDetailScope.Fragment(
                events, new TeadsController(adsConfig.getTeadsPlacementId()), contentCacheProvider.cache());

        presenter = new ArticlePresenter(this, schedulerProvider,
                new ArticleLoadingInteractor(tacoKey, articleUi, articleRepository, schedulerProvider, new VerticalImageMapper()),
                tagTopicBuilder, analyticsModule, jobScheduler, articleSaveJob, imageSizeSelector);
        // The article and key are given to the presenter before start, which begins loading.
        presenter.setArticle(articleUi, tacoKey);
        clicks = events.subscribe(new ArticleClickHandler(presenter));

        adapter = new ArticleContentAdapter(requireContext(), flavorConfig, articleUi, scope, fragmentScope,
                true, true, true);
        layoutManager = new LinearLayoutManager(requireContext());
        contentList.setLayoutManager(layoutManager);
        contentList.setAdapter(adapter);
        // Two listeners on the same list: one for scroll depth and read-to-end tracking, which
        // uses isScrollThresholdReached and getScrollPercentage, and one for viewing, which uses
        // this fragment as its view.
        contentList.addOnScrollListener(new ArticleScrollTracker(this, articleUi, analyticsModule.getTracker()));
        contentList.addOnScrollListener(new ArticleViewTracker(this, articleUi));

        // Started last, so that any result arriving in showContents or showWebView finds the
        // adapter, the layout manager and the web view already set.
        presenter.start(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted, so a page swipe that shows the loading state first is undone once it is done.
        requireView().post(this::hideHostProgressIfShown);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter exists only after onViewCreated, so state saved by a fragment whose view
        // was never created has nothing to store.
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is released and the click subscription disposed before the web view and
        // adapter are torn down, and super runs last.
        presenter.release();
        clicks.dispose();
        webView.destroy();
        adapter.clear();
        super.onDestroyView();
    }

    private void hideHostProgressIfShown() {
        // Posted: the page may have lost its view (swiped away, screen recreated) before it runs.
        if (getView() == null) return;
        // Either kind of content counts as shown: a loaded list, or the visible web page that
        // showWebView switches to.
        if (isContentLoaded() || webView.getVisibility() == View.VISIBLE) {
            ((app.articledetail.ArticleDetailView) requireActivity()).hideProgress();
        }
    }

    @Override
    public void reloadContent() {
        adapter.notifyDataSetChanged();
    }

    /** The blurred background image of the article's header. */
    @Override
    public void showHeaderBackground(@NonNull String imageUrl) {
        headerBackground.setVisibility(View.VISIBLE);
        Glide.with(this).load(imageUrl).transform(new BlurTransformation()).into(headerBackground);
    }

    /** Tracking of the article read to its end: the footer is in view. */
    @Override
    public boolean isScrollThresholdReached(int scrollPos) {
        return adapter.isFooterPosition(scrollPos);
    }

    /** Tracking of the recommendations' view: the recommendations row is in view. */
    @Override
    public boolean isTaboolaPosition(int scrollPos) {
        return adapter.isTaboolaPosition(scrollPos);
    }

    @Override
    public void showContents(@Nullable List<? extends Content> contents) {
        // A null list becomes an empty one, so the adapter always gets a list. The unmodifiable
        // wrapper stops the adapter from changing the caller's list.
        List<Content> items = contents == null ? Collections.emptyList() : Collections.unmodifiableList(contents);
        adapter.setContent(items);
        adapter.notifyDataSetChanged();
        // Before resume the posted call from onResume does this, so the host is only touched here
        // while the page is resumed.
        if (isResumed()) {
            hideHostProgressIfShown();
        }
    }

    /** The article's web page, its links handled by the host activity. */
    @Override
    public void showWebView() {
        ArticleWebViewClient client = new ArticleWebViewClient();
        client.setLinkHandler((app.articledetail.ArticleDetailView) requireActivity());
        client.enableLinkInterception();
        webView.setWebViewClient(client);
        // JavaScript is on only if the network is connected when the page is opened; it is not
        // re-evaluated later.
        webView.getSettings().setJavaScriptEnabled(networkChecker.isConnected());
        contentList.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // The article URL is preferred; when it is null the share URL is loaded instead.
        String url = articleUi.getUrl() != null ? articleUi.getUrl() : articleUi.getShareUrl();
        webView.loadUrl(url);
        if (isResumed()) {
            hideHostProgressIfShown();
        }
    }

    @Nullable
    @Override
    public Content getCurrentContent() {
        return adapter.getFirstContent();
    }

    @Override
    public boolean isContentLoaded() {
        return adapter.isLoaded();
    }

    @Override
    public boolean isScrollTrackingEnabled() {
        // Scroll tracking follows the same loaded flag as isContentLoaded, so no scroll is counted
        // while only the loading row is shown.
        return adapter.isLoaded();
    }

    @Override
    public int getScrollPercentage() {
        // An empty list returns 0 instead of dividing by zero.
        int count = adapter.getItemCount();
        if (count == 0) {
            return 0;
        }
        // The count is of visible items, not pixels, and is rounded down. For example, if the last
        // visible position is 4 of 10 items, (4 + 1) * 100 / 10 = 50; if it is 2 of 7, 3 * 100 / 7
        // = 42.
        return (layoutManager.findLastVisibleItemPosition() + 1) * 100 / count;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }
}
