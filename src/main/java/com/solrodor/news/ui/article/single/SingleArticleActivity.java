/*
 * Shows one article, given either as a parcelled ArticleUi or as an id that the presenter loads.
 * onCreate sets the layout, builds the screen, registers this activity's article detail scope,
 * builds the SingleArticleController, then restores state from the saved bundle and the intent
 * extras before starting it. The injected fields must be filled before onCreate runs. onDestroy
 * tears things down in reverse order: presenter, screen, then scope. The article body is an
 * ArticleDetailFragment in the container, added only when the container is empty.
 */
package com.solrodor.news.ui.article.single;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jaltevio.model.ArticleUi;
import com.jaltevio.renfrewshirelive.R;
import com.solrodor.news.AsyncSetup;
import com.solrodor.news.ui.article.fragment.ArticleDetailFragment;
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
 * One article on its own, given as the article or, from links, by id and loaded first.
 */
public class SingleArticleActivity extends SingleArticleHiltBase implements SingleArticleView {

    /**
     * Each createIntent sets just one of these keys. The presenter reads them from the intent
     * extras in restoreArticleState.
     */
    private static final String EXTRA_ARTICLE_UI = "article_ui";
    private static final String EXTRA_ARTICLE_ID = "article_id";

    /**
     * Filled by injection before onCreate reads them.
     */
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

    private SingleArticleController presenter;

    public static Intent createIntent(Context context, String articleId) {
        return new Intent(context, SingleArticleActivity.class).putExtra(EXTRA_ARTICLE_ID, articleId);
    }

    public static Intent createIntent(Context context, ArticleUi articleUi) {
        // The cast selects the Parcelable overload of putExtra.
        return new Intent(context, SingleArticleActivity.class).putExtra(EXTRA_ARTICLE_UI, (Parcelable) articleUi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_article);
        // Assigned before the presenter exists, so any view call made during presenter.onCreate
        // already finds a screen.
        screen = new ArticleScreen(this);
        // Registered before the presenter is built from this scope's Taboola repository. It is
        // removed again in onDestroy.
        ArticleDetailScope.Companion.putScope(scopesManager, this, articleDetailScope);

        presenter = ArticleViewFactory.INSTANCE.createSinglePresenter(this, flavorConfig.isAdsEnabled(),
                articleDetailScope.getTaboolaRepository(), getSchedulerProvider(), networkChecker, analytics,
                bookmarksRepository, authService, flavorConfig, topicRepository, articleRepository,
                featureDiscoveryManager, userPrefManager, topicLocker);
        // Receives the saved bundle, which is null on a first launch, together with the intent
        // extras. This runs before presenter.onCreate.
        presenter.restoreArticleState(savedInstanceState, getIntent().getExtras());
        presenter.onCreate();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so the presenter's state goes into the same bundle.
        presenter.saveArticleState(outState);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, then the screen, then the scope. This is the reverse of
        // onCreate.
        presenter.onDestroy();
        screen.release();
        ArticleDetailScope.Companion.removeScope(scopesManager, this);
        super.onDestroy();
    }

    // SingleArticleView

    @Override
    public void showLoading() {
        screen.setLoading(true);
    }

    @Override
    public void hideLoading() {
        screen.setLoading(false);
    }

    /** The article's body is added once; a recreated screen gets its restored one back. */
    @Override
    public void showArticle(@NonNull ArticleUi articleUi) {
        // After recreation the fragment manager restores the previous fragment into the container,
        // so findBody is non-null and the new article is not added. commitNow makes the fragment
        // present at once, so hasContent returns true right after this call.
        if (findBody() == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.single_article_container,
                            ArticleDetailFragment.newInstance(articleUi, articleUi.getTopicKey()))
                    .commitNow();
        }
    }

    private Fragment findBody() {
        return getSupportFragmentManager().findFragmentById(R.id.single_article_container);
    }

    // ArticleScreenActivity

    @Override
    protected SingleArticleController presenter() {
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
        presenter.reloadArticle();
    }

    @Override
    public boolean hasContent() {
        // Content means a fragment sits in the article container.
        return findBody() != null;
    }
}
