package com.solrodor.news.ui.article.single;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jaltevio.model.ArticleUi;
import com.jaltevio.model.Author;
import com.jaltevio.model.Taco;
import com.jaltevio.renfrewshirelive.R;
import com.solrodor.news.AsyncSetup;
import com.solrodor.news.ui.article.fragment.ArticleDetailFragment;
import com.solrodor.news.ui.article.shared.ArticleScreen;
import com.solrodor.news.utils.AuthorUtils;

import java.util.List;

import app.articledetail.ArticleDetailScope;
import app.articledetail.ArticleNavState;
import app.articledetail.ArticleViewFactory;
import app.articles.ArticleRepository;
import app.data.topics.TopicRepository;
import app.elrivo.NextArticlesPresenter;
import app.sso.login.AuthService;
import app.taboola.TaboolaController;
import bookmarks.BookmarksRepository;
import config.FlavorConfig;
import consent.ConsentManager;
import featurediscovery.FeatureDiscoveryManager;
import io.reactivex.Observable;
import network.NetworkChecker;
import prefs.UserPrefManager;
import settings.AppSettings;
import sso.SsoEvent;
import topiclock.TopicLocker;

/**
 * One article on its own, given as the article or, from links, by id and loaded first.
 */
public class SingleArticleActivity extends SingleArticleHiltBase implements SingleArticleView {

    private static final String EXTRA_ARTICLE_UI = "article_ui";
    private static final String EXTRA_ARTICLE_ID = "article_id";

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
    private ArticleScreen screen;

    public static Intent createIntent(Context context, String articleId) {
        return new Intent(context, SingleArticleActivity.class).putExtra(EXTRA_ARTICLE_ID, articleId);
    }

    public static Intent createIntent(Context context, ArticleUi articleUi) {
        return new Intent(context, SingleArticleActivity.class).putExtra(EXTRA_ARTICLE_UI, (Parcelable) articleUi);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_article);
        screen = new ArticleScreen(this);
        ArticleDetailScope.Companion.putScope(scopesManager, this, articleDetailScope);

        presenter = ArticleViewFactory.INSTANCE.createSinglePresenter(this, flavorConfig.isAdsEnabled(),
                articleDetailScope.getTaboolaRepository(), getSchedulerProvider(), networkChecker, analytics,
                bookmarksRepository, authService, flavorConfig, topicRepository, articleRepository,
                featureDiscoveryManager, userPrefManager, topicLocker);
        presenter.restoreArticleState(savedInstanceState, getIntent().getExtras());
        presenter.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveArticleState(outState);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        screen.release();
        ArticleDetailScope.Companion.removeScope(scopesManager, this);
        super.onDestroy();
    }

    private ArticleUi currentArticle() {
        return presenter.getArticleUi();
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

    // ArticleDetailView

    @NonNull
    @Override
    public TaboolaController getScopesManager() {
        return presenter.getTaboolaController();
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public NextArticlesPresenter getVideoController() {
        return presenter.getFooterController();
    }

    @NonNull
    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Taco getTaco() {
        return presenter.getTaco();
    }

    @Override
    public void hideProgress() {
        screen.setLoading(false);
    }

    @Override
    public void setFullscreen(boolean enable) {
        screen.setScrim(enable);
    }

    @Override
    public void reloadArticle() {
        presenter.reloadArticle();
    }

    /** Shows the comments action when the article on screen takes comments. */
    @Override
    public void openComments() {
        ArticleUi article = currentArticle();
        screen.setCommentsVisible(article != null && article.getCommentsEnabled() && flavorConfig.isCommentingEnabled());
    }

    @Override
    public void showAuthors(@NonNull List<Author> authors) {
        AuthorUtils.openAuthors(this, authors, analytics);
    }

    /** The comments action (toolbar, comment-count row, redirect_to_comments): opens the article's comments. */
    @Override
    public void close() {
        screen.openComments(currentArticle());
    }

    @Override
    public void dispatchEvent(@NonNull SsoEvent.SsoEventOrigin origin) {
        authService.showSsoEvent(origin, getSupportFragmentManager());
    }

    /** A social sign-in started from the login dialog reports back here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        login.LoginDialogFragment.LoginDialogFactory.forwardActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    @Override
    public void setLoading(boolean loading) {
        screen.setLoading(loading);
    }

    @Override
    public boolean hasContent() {
        return findBody() != null;
    }

    @Override
    public void renderState(@NonNull ArticleNavState state) {
        screen.renderState(state, this::reloadArticle);
    }

    @Override
    public void openUrl(String url, boolean forceOpenInApp) {
        presenter.openDeepLink(url, forceOpenInApp);
    }

    @Override
    public void openArticle(String url, String articleId) {
        presenter.openArticleDeepLink(url, articleId);
    }

    @Override
    public void onFollowed() {
        screen.showMessage(R.string.article_author_followed);
    }

    @Override
    public void onUnfollowed() {
        screen.showMessage(R.string.article_author_unfollowed);
    }

    // ArticleView

    @Override
    public void setBookmarkEnabled(boolean enabled) {
        screen.setBookmarkVisible(enabled);
    }

    /** Called once a bookmark has been added. */
    @Override
    public void showRetry() {
        screen.showMessage(R.string.teaser_list_bookmarked);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        screen.setLoading(visible);
    }

    /** Called once a bookmark has been removed. */
    @Override
    public void hideContent() {
        screen.showMessage(R.string.teaser_list_unbookmarked);
    }

    /** The presenter passes the article's bookmarked state, shown on the bookmark action. */
    @Override
    public void setShareEnabled(boolean enabled) {
        screen.setBookmarked(enabled);
    }

    @Override
    public void setCommentsEnabled(boolean enabled) {
        screen.setCommentsVisible(enabled && flavorConfig.isCommentingEnabled());
    }

    /** The ids of the tapped bottom toolbar actions. */
    @NonNull
    @Override
    public Observable<Integer> observeScrollPosition() {
        return screen.getToolbarClicks();
    }
}
