/*
 * Sets each dependency of SingleArticleActivity by assigning it straight to a field, with one
 * static setter per field. The field names and types match the pager activity's injector,
 * ArticleDetailScope included, so both article screens receive the same kinds of dependencies.
 * Each field must be non-private and of a matching type for its assignment to compile. The class
 * declares no injectMembers, so it stays abstract and is used only through these static methods.
 */
package com.solrodor.news.ui.article.single;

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

public abstract class SingleArticleMembersInjector implements MembersInjector<SingleArticleActivity> {
    public static void injectArticleDetailScope(SingleArticleActivity singleArticleActivity, ArticleDetailScope articleDetailScope) {
        // Scope and manager come through separate setters, so nothing here ties the manager to
        // this particular scope instance.
        singleArticleActivity.articleDetailScope = articleDetailScope;
    }

    public static void injectArticleRepository(SingleArticleActivity singleArticleActivity, ArticleRepository articleRepository) {
        // A plain overwrite: the last value passed wins, and a null argument leaves the field
        // null.
        singleArticleActivity.articleRepository = articleRepository;
    }

    public static void injectAsyncSetup(SingleArticleActivity singleArticleActivity, AsyncSetup asyncSetup) {
        singleArticleActivity.asyncSetup = asyncSetup;
    }

    public static void injectBookmarksRepository(SingleArticleActivity singleArticleActivity, BookmarksRepository bookmarksRepository) {
        singleArticleActivity.bookmarksRepository = bookmarksRepository;
    }

    public static void injectFeatureDiscoveryManager(SingleArticleActivity singleArticleActivity, FeatureDiscoveryManager featureDiscoveryManager) {
        singleArticleActivity.featureDiscoveryManager = featureDiscoveryManager;
    }

    public static void injectFlavorConfig(SingleArticleActivity singleArticleActivity, FlavorConfig flavorConfig) {
        // The activity gets whichever FlavorConfig instance the caller supplies; this setter picks
        // no variant itself.
        singleArticleActivity.flavorConfig = flavorConfig;
    }

    public static void injectNetworkChecker(SingleArticleActivity singleArticleActivity, NetworkChecker networkChecker) {
        singleArticleActivity.networkChecker = networkChecker;
    }

    /**
     * Manager is nested in ArticleDetailScope. It is injected as a separate field from the
     * scope itself.
     */
    public static void injectScopesManager(SingleArticleActivity singleArticleActivity, ArticleDetailScope.Manager scopesManager) {
        singleArticleActivity.scopesManager = scopesManager;
    }

    public static void injectAuthService(SingleArticleActivity singleArticleActivity, AuthService authService) {
        singleArticleActivity.authService = authService;
    }

    public static void injectAppSettings(SingleArticleActivity singleArticleActivity, AppSettings appSettings) {
        singleArticleActivity.appSettings = appSettings;
    }

    public static void injectConsentManager(SingleArticleActivity singleArticleActivity, ConsentManager consentManager) {
        singleArticleActivity.consentManager = consentManager;
    }

    public static void injectTopicLocker(SingleArticleActivity singleArticleActivity, TopicLocker topicLocker) {
        singleArticleActivity.topicLocker = topicLocker;
    }

    public static void injectTopicRepository(SingleArticleActivity singleArticleActivity, TopicRepository topicRepository) {
        singleArticleActivity.topicRepository = topicRepository;
    }

    public static void injectUserPrefManager(SingleArticleActivity singleArticleActivity, UserPrefManager userPrefManager) {
        singleArticleActivity.userPrefManager = userPrefManager;
    }
}
