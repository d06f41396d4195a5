/*
 * Sets each dependency of ArticleDetailActivity by assigning it straight to a field, with one
 * static setter per field. For that assignment to compile, each field must exist on the activity
 * with a matching type and must not be private. Renaming a field or making it private breaks its
 * setter. The class declares no injectMembers, so it stays abstract and is used only through these
 * static methods. No setter checks its argument or depends on another having run first.
 */
package com.solrodor.news.ui.article.pager;

import app.articledetail.ArticleDetailScope;
import app.articles.ArticleRepository;
import app.data.topics.TopicRepository;
import app.sso.login.AuthService;

import bookmarks.BookmarksRepository;

import com.solrodor.news.AsyncSetup;

import dagger.MembersInjector;
import config.FlavorConfig;
import network.NetworkChecker;

import featurediscovery.FeatureDiscoveryManager;

import topiclock.TopicLocker;

import settings.AppSettings;

import consent.ConsentManager;

import prefs.UserPrefManager;

public abstract class ArticleDetailMembersInjector implements MembersInjector<ArticleDetailActivity> {
    public static void injectArticleDetailScope(ArticleDetailActivity articleDetailActivity, ArticleDetailScope articleDetailScope) {
        // Scope and manager come through separate setters, so nothing here ties the manager to
        // this particular scope instance.
        articleDetailActivity.articleDetailScope = articleDetailScope;
    }

    public static void injectArticleRepository(ArticleDetailActivity articleDetailActivity, ArticleRepository articleRepository) {
        // A plain overwrite: the last value passed wins, and a null argument leaves the field
        // null.
        articleDetailActivity.articleRepository = articleRepository;
    }

    public static void injectAsyncSetup(ArticleDetailActivity articleDetailActivity, AsyncSetup asyncSetup) {
        articleDetailActivity.asyncSetup = asyncSetup;
    }

    public static void injectBookmarksRepository(ArticleDetailActivity articleDetailActivity, BookmarksRepository bookmarksRepository) {
        articleDetailActivity.bookmarksRepository = bookmarksRepository;
    }

    public static void injectFeatureDiscoveryManager(ArticleDetailActivity articleDetailActivity, FeatureDiscoveryManager featureDiscoveryManager) {
        articleDetailActivity.featureDiscoveryManager = featureDiscoveryManager;
    }

    public static void injectFlavorConfig(ArticleDetailActivity articleDetailActivity, FlavorConfig flavorConfig) {
        // The activity gets whichever FlavorConfig instance the caller supplies; this setter picks
        // no variant itself.
        articleDetailActivity.flavorConfig = flavorConfig;
    }

    public static void injectNetworkChecker(ArticleDetailActivity articleDetailActivity, NetworkChecker networkChecker) {
        articleDetailActivity.networkChecker = networkChecker;
    }

    /**
     * Manager is the type nested in ArticleDetailScope. It is injected on its own, so the
     * activity receives the scope and its manager as two separate fields.
     */
    public static void injectScopesManager(ArticleDetailActivity articleDetailActivity, ArticleDetailScope.Manager scopesManager) {
        articleDetailActivity.scopesManager = scopesManager;
    }

    public static void injectAuthService(ArticleDetailActivity articleDetailActivity, AuthService authService) {
        articleDetailActivity.authService = authService;
    }

    public static void injectAppSettings(ArticleDetailActivity articleDetailActivity, AppSettings appSettings) {
        articleDetailActivity.appSettings = appSettings;
    }

    public static void injectConsentManager(ArticleDetailActivity articleDetailActivity, ConsentManager consentManager) {
        articleDetailActivity.consentManager = consentManager;
    }

    public static void injectTopicLocker(ArticleDetailActivity articleDetailActivity, TopicLocker topicLocker) {
        articleDetailActivity.topicLocker = topicLocker;
    }

    public static void injectTopicRepository(ArticleDetailActivity articleDetailActivity, TopicRepository topicRepository) {
        articleDetailActivity.topicRepository = topicRepository;
    }

    public static void injectUserPrefManager(ArticleDetailActivity articleDetailActivity, UserPrefManager userPrefManager) {
        articleDetailActivity.userPrefManager = userPrefManager;
    }
}
