/*
 * Pages through one topic's articles, opening at the tapped teaser's position, with the title set
 * from the intent. onCreate sets the layout, builds the shared ArticleScreen chrome and registers
 * this activity's ArticleDetailScope before the pager presenter reads the intent and any saved
 * position. Article pages look up that scope from the activity, so it stays registered until
 * onDestroy removes it. The presenter drives the pager through the ArticlePagerView methods:
 * adapter, current page and page listeners. The bottom toolbar and dialogs are handled through the
 * presenter and the ArticleScreen that the base class uses.
 */
package com.solrodor.news.ui.article.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltevio.renfrewshirelive.R;
import com.solrodor.news.AsyncSetup;
import com.solrodor.news.ui.article.shared.ArticleScreen;

import app.articledetail.ArticleDetailScope;
import app.articledetail.ArticleViewFactory;
import app.articles.ArticleRepository;
import app.data.topics.TopicRepository;
import app.sso.login.AuthService;
import bookmarks.BookmarksRepository;
import config.FlavorConfig;
import consent.ConsentManager;
import featurediscovery.FeatureDiscoveryManager;
import network.NetworkChecker;
import prefs.UserPrefManager;
import settings.AppSettings;
import topiclock.TopicLocker;

/**
 * The article pager: the articles of one topic, one page each, opened at the tapped teaser.
 */
public class ArticleDetailActivity extends ArticleDetailHiltBase implements ArticlePagerView {

    /**
     * Keys shared by createIntent and the presenter's reading of the extras.
     */
    private static final String EXTRA_TACO_KEY = "taco_key";
    private static final String EXTRA_TEASER_POSITION = "teaser_position";
    private static final String EXTRA_TACO_NAME = "taco_name";

    ArticleDetailScope articleDetailScope;
    ArticleRepository articleRepository;
    AsyncSetup asyncSetup;
    BookmarksRepository bookmarksRepository;
    FeatureDiscoveryManager featureDiscoveryManager;
    FlavorConfig flavorConfig;
    NetworkChecker networkChecker;
    ArticleDetailScope.Manager scopesManager;
    AuthService authService;
    AppSettings appSettings;
    ConsentManager consentManager;
    TopicLocker topicLocker;
    TopicRepository topicRepository;
    UserPrefManager userPrefManager;

    private ArticlePagerPresenter presenter;
    private ViewPager pager;

    public static Intent createIntent(Activity activity, int position, String tacoKey, String tacoName) {
        return new Intent(activity, ArticleDetailActivity.class)
                .putExtra(EXTRA_TEASER_POSITION, position)
                .putExtra(EXTRA_TACO_KEY, tacoKey)
                .putExtra(EXTRA_TACO_NAME, tacoName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, because findViewById and the ArticleScreen
        // constructor look up views in this layout.
        setContentView(R.layout.activity_article_detail);
        setTitle(getIntent().getStringExtra(EXTRA_TACO_NAME));
        pager = findViewById(R.id.article_detail_pager);
        screen = new ArticleScreen(this);
        // Registered before the presenter sets any pages, so each article page finds the scope
        // when its view is created.
        ArticleDetailScope.Companion.putScope(scopesManager, this, articleDetailScope);

        presenter = ArticleViewFactory.createPagerPresenter(this, flavorConfig.isAdsEnabled(),
                articleDetailScope.getTaboolaRepository(), getSchedulerProvider(), networkChecker, analytics,
                bookmarksRepository, authService, flavorConfig, topicRepository, articleRepository,
                featureDiscoveryManager, userPrefManager, topicLocker);
        // The intent extras are read first, then a saved pager position overrides the start
        // position on recreation, and only then does onCreate begin.
        presenter.readArguments(getIntent().getExtras(), savedInstanceState);
        presenter.restorePagerPosition(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.savePagerPosition(outState);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        // Leaving the pager lets the topic's list be refreshed again.
        if (isFinishing()) {
            presenter.resetTacoTracking();
        }
        // Dismisses any open error dialog before the activity goes away.
        screen.release();
        // Removed last, after the presenter is destroyed, so nothing still running can look up a
        // scope that is gone.
        ArticleDetailScope.Companion.removeScope(scopesManager, this);
        super.onDestroy();
    }

    // ArticlePagerView

    @Override
    public void setCurrentItem(int position) {
        pager.setCurrentItem(position);
    }

    @Override
    public void addPageChangeListener(@NonNull ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    @Override
    public void setAdapter(@NonNull PagerAdapter adapter) {
        pager.setAdapter(adapter);
    }

    @Override
    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    /** A new page starts the topic's reading time anew. */
    @Override
    public void resetTacoTracking() {
        analytics.eventTracker().resetTimer();
    }

    // ArticleScreenActivity

    @Override
    protected ArticlePagerPresenter presenter() {
        return presenter;
    }

    @Override
    protected FlavorConfig flavorConfig() {
        return flavorConfig;
    }

    @Override
    protected AuthService authService() {
        return authService;
    }

    // ArticleDetailView

    @Override
    public void reloadArticle() {
        presenter.subscribeToArticles();
    }

    @Override
    public boolean hasContent() {
        // False until the presenter has set an adapter, and false too while that adapter has no
        // pages.
        return pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
    }
}
