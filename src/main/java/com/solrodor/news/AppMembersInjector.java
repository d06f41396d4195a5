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
 * leaves that field null. The fields must stay visible within com.solrodor.news.
 */
public abstract class AppMembersInjector implements dagger.MembersInjector<MirrorApp> {

    /**
     * Writes advertisingIdHelper from an AdvertisingIdHelper.
     */
    public static void injectAdvertisingIdHelper(
            MirrorApp instance, AdvertisingIdHelper advertisingIdHelper) {
        instance.advertisingIdHelper = advertisingIdHelper;
    }

    public static void injectNotificationController(
            MirrorApp instance, NotificationsManager notificationController) {
        instance.notificationController = notificationController;
    }

    public static void injectAnalytics(
            MirrorApp instance, AnalyticsModule analytics) {
        instance.analytics = analytics;
    }

    /**
     * Writes articleRepository from an ArticleRepository.
     */
    public static void injectArticleRepository(
            MirrorApp instance, ArticleRepository articleRepository) {
        instance.articleRepository = articleRepository;
    }

    public static void injectSetupRunner(
            MirrorApp instance, AsyncSetup setupRunner) {
        instance.setupRunner = setupRunner;
    }

    /**
     * Writes bookmarksRepository from a BookmarksRepository.
     */
    public static void injectBookmarksRepository(
            MirrorApp instance, BookmarksRepository bookmarksRepository) {
        instance.bookmarksRepository = bookmarksRepository;
    }

    public static void injectFlavorConfig(
            MirrorApp instance, FlavorConfig flavorConfig) {
        instance.flavorConfig = flavorConfig;
    }

    public static void injectPlaceholderDrawableProvider(
            MirrorApp instance, PlaceholderDrawableProvider placeholderDrawableProvider) {
        instance.placeholderDrawableProvider = placeholderDrawableProvider;
    }

    /**
     * Writes connectivity from a RemoteConfig.
     */
    public static void injectConnectivity(
            MirrorApp instance, RemoteConfig connectivity) {
        instance.connectivity = connectivity;
    }

    /**
     * Writes schedulerProvider from a SchedulerProvider.
     */
    public static void injectSchedulerProvider(
            MirrorApp instance, SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }

    /**
     * Writes authService from an AuthService.
     */
    public static void injectAuthService(
            MirrorApp instance, AuthService authService) {
        instance.authService = authService;
    }

    /**
     * Writes timeFormatter from a TimeFormatter.
     */
    public static void injectTimeFormatter(
            MirrorApp instance, TimeFormatter timeFormatter) {
        instance.timeFormatter = timeFormatter;
    }

    /**
     * Writes topicRepository from a TopicRepository.
     */
    public static void injectTopicRepository(
            MirrorApp instance, TopicRepository topicRepository) {
        instance.topicRepository = topicRepository;
    }
}
