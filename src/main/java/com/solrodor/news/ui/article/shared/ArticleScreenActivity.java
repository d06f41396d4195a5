/*
 * Implements the article view for activities that show an article through an ArticleScreen and an
 * ArticleDetailPresenter, both supplied by the subclass. Calls coming from the presenter, such as
 * loading, bookmark state, comments visibility and messages, are forwarded to the screen. Requests
 * coming from the view, such as links, articles and the ad and footer controllers, go back to the
 * presenter. Every screen-backed method needs the subclass to have assigned screen first, or it
 * throws NullPointerException. The presenter is started after super.onStart and stopped before
 * super.onStop, so it only runs while the activity is started.
 */
package com.solrodor.news.ui.article.shared;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.jaltevio.model.ArticleUi;
import com.jaltevio.model.Author;
import com.jaltevio.model.Taco;
import com.jaltevio.renfrewshirelive.R;
import com.solrodor.news.utils.AuthorUtils;

import java.util.List;

import app.articledetail.ArticleDetailPresenter;
import app.articledetail.ArticleDetailView;
import app.articledetail.ArticleNavState;
import app.elrivo.NextArticlesPresenter;
import app.sso.login.AuthService;
import app.taboola.TaboolaController;
import base.ArticleHost;
import config.FlavorConfig;
import io.reactivex.Observable;
import sso.SsoEvent;

/**
 * What the article pager and the single article show alike: the article view's actions, through
 * the article screen ({@link #screen}, made in onCreate) and the screen's presenter.
 */
public abstract class ArticleScreenActivity extends ArticleHost implements ArticleDetailView {

    /**
     * Null until the subclass assigns it. Every method below that calls screen depends on that
     * assignment having happened.
     */
    protected ArticleScreen screen;

    protected abstract ArticleDetailPresenter<?> presenter();

    protected abstract FlavorConfig flavorConfig();

    protected abstract AuthService authService();

    @NonNull
    @Override
    public TaboolaController getTaboolaController() {
        return presenter().getTaboolaController();
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public NextArticlesPresenter getFooterController() {
        return presenter().getFooterController();
    }

    @NonNull
    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Taco getTaco() {
        return presenter().getTaco();
    }

    @Override
    public void hideProgress() {
        screen.setLoading(false);
    }

    @Override
    public void setFullscreen(boolean enable) {
        screen.setScrim(enable);
    }

    /** Shows the comments action when the article on screen takes comments. */
    @Override
    public void showCommentsAction() {
        ArticleUi article = currentArticle();
        // All three conditions must hold: there is an article, the article allows comments, and
        // the flavor enables commenting. For example, an article with comments on in a flavor with
        // commenting off keeps the action hidden, and a null article hides it too.
        screen.setCommentsVisible(article != null && article.getCommentsEnabled() && flavorConfig().isCommentingEnabled());
    }

    @Override
    public void showAuthors(@NonNull List<Author> authors) {
        AuthorUtils.openAuthors(this, authors, analytics);
    }

    /** The comments action (toolbar, comment-count row, redirect_to_comments): opens the article's comments. */
    @Override
    public void openComments() {
        // Passes whatever the presenter currently holds straight to the screen, with no null check
        // here.
        screen.openComments(currentArticle());
    }

    @Override
    public void dispatchEvent(@NonNull SsoEvent.SsoEventOrigin origin) {
        // The auth service gets this activity's fragment manager to show the sign-in flow for the
        // given origin.
        authService().showSsoEvent(origin, getSupportFragmentManager());
    }

    /** A social sign-in started from the login dialog reports back here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the activity's own handling, the same result is forwarded to the login dialog
        // through the fragment manager, so a sign-in started from that dialog can finish.
        login.LoginDialogFragment.LoginDialogFactory.forwardActivityResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    @Override
    public void setLoading(boolean loading) {
        screen.setLoading(loading);
    }

    @Override
    public void renderState(@NonNull ArticleNavState state) {
        // reloadArticle is handed over as the retry action that the rendered state can trigger.
        // The subclass implements it.
        screen.renderState(state, this::reloadArticle);
    }

    @Override
    public void openUrl(String url, boolean forceOpenInApp) {
        // Link handling is left to the presenter; nothing is started here.
        presenter().openDeepLink(url, forceOpenInApp);
    }

    @Override
    public void openArticle(String url, String articleId) {
        presenter().openArticleDeepLink(url, articleId);
    }

    @Override
    public void onFollowed() {
        screen.showMessage(R.string.article_author_followed);
    }

    @Override
    public void onUnfollowed() {
        screen.showMessage(R.string.article_author_unfollowed);
    }

    @Override
    public void setBookmarkEnabled(boolean enabled) {
        // The presenter's "enabled" flag shows or hides the bookmark action.
        screen.setBookmarkVisible(enabled);
    }

    /** Called once a bookmark has been added. */
    @Override
    public void showBookmarkAdded() {
        screen.showMessage(R.string.teaser_list_bookmarked);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // hideProgress, setLoading and setLoadingVisible all drive the same screen indicator, so
        // the last call wins.
        screen.setLoading(visible);
    }

    /** Called once a bookmark has been removed. */
    @Override
    public void showBookmarkRemoved() {
        screen.showMessage(R.string.teaser_list_unbookmarked);
    }

    /** The presenter passes the article's bookmarked state, shown on the bookmark action. */
    @Override
    public void setBookmarked(boolean bookmarked) {
        screen.setBookmarked(bookmarked);
    }

    @Override
    public void setCommentsEnabled(boolean enabled) {
        // Unlike showCommentsAction, the presenter's flag stands in for the article check, but the
        // flavor switch still applies.
        screen.setCommentsVisible(enabled && flavorConfig().isCommentingEnabled());
    }

    /** The ids of the tapped bottom toolbar actions. */
    @NonNull
    @Override
    public Observable<Integer> toolbarClicks() {
        // Comes from the screen, so subscribing before screen is assigned fails.
        return screen.getToolbarClicks();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter().onStart();
    }

    @Override
    protected void onStop() {
        // The presenter stops before super.onStop, mirroring onStart where it starts after
        // super.onStart.
        presenter().onStop();
        super.onStop();
    }

    protected ArticleUi currentArticle() {
        // Read from the presenter on every call; no copy is kept here.
        return presenter().getArticleUi();
    }
}
