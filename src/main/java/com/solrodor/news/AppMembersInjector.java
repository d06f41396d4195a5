package com.solrodor.news;

import analytics.AnalyticsModule;
import app.articles.ArticleRepository;
import app.formatting.TimeFormatter;
import app.sso.login.AuthService;
import bookmarks.BookmarksRepository;
import com.solrodor.news.utils.AdvertisingIdHelper;
import com.solrodor.news.utils.PlaceholderDrawableProvider;
import com.jaltevio.notifications.NotificationsManager;
import config.FlavorConfig;
import id.RemoteConfig;
import schedulers.SchedulerProvider;
import app.data.topics.TopicRepository;

/**
 * Each method writes exactly one MirrorApp field directly, with no null check, so a null argument
 * leaves that field null. The fields must stay visible within com.solrodor.news. Go by the field
 * assigned, not the method name.
 */
public abstract class AppMembersInjector implements dagger.MembersInjector<MirrorApp> {

    /**
     * Writes configManager from an AdvertisingIdHelper.
     */
    public static void injectUtilsHelper(
            MirrorApp instance, AdvertisingIdHelper configManager) {
        instance.configManager = configManager;
    }

    public static void injectNotifications(
            MirrorApp instance, NotificationsManager notificationsManager) {
        instance.notificationController = notificationsManager;
    }

    public static void injectAnalytics(
            MirrorApp instance, AnalyticsModule analytics) {
        instance.analytics = analytics;
    }

    /**
     * Writes articleRepository from an ArticleRepository.
     */
    public static void injectAdProvider(
            MirrorApp instance, ArticleRepository apiClient) {
        instance.articleRepository = apiClient;
    }

    public static void injectSettings(
            MirrorApp instance, AsyncSetup setupRunner) {
        instance.setupRunner = setupRunner;
    }

    /**
     * Writes bookmarksRepository from a BookmarksRepository.
     */
    public static void injectRemoteConfig(
            MirrorApp instance, BookmarksRepository consentStore) {
        instance.bookmarksRepository = consentStore;
    }

    public static void injectConfig(
            MirrorApp instance, FlavorConfig appConfig) {
        instance.flavorConfig = appConfig;
    }

    public static void injectStartupHelper(
            MirrorApp instance, PlaceholderDrawableProvider preferences) {
        instance.placeholderDrawableProvider = preferences;
    }

    /**
     * Writes connectivity from a RemoteConfig.
     */
    public static void injectShareHelper(
            MirrorApp instance, RemoteConfig featureFlags) {
        instance.connectivity = featureFlags;
    }

    /**
     * Writes schedulerProvider from a SchedulerProvider.
     */
    public static void injectTextSizes(
            MirrorApp instance, SchedulerProvider schedulers) {
        instance.schedulerProvider = schedulers;
    }

    /**
     * Writes authService from an AuthService.
     */
    public static void injectCrashReporter(
            MirrorApp instance, AuthService ssoClient) {
        instance.authService = ssoClient;
    }

    /**
     * Writes articleTypeResolver from a TimeFormatter.
     */
    public static void injectLifecycleHelper(
            MirrorApp instance, TimeFormatter sessionManager) {
        instance.articleTypeResolver = sessionManager;
    }

    /**
     * Writes topicRepository from a TopicRepository.
     */
    public static void injectLogger(
            MirrorApp instance, TopicRepository adService) {
        instance.topicRepository = adService;
    }
}
