/*
 * Lets injection code fill a TopicTeaserListFragment's dependencies one field at a time, each
 * setter taking the fragment and the value for one field. Being abstract with only static methods,
 * the class is called through those setters rather than as an instance.
 */
package app.ads2;

import analytics.AnalyticsModule;

import app.articles.ArticleRepository;

import bookmarks.BookmarksRepository;

import id.RemoteConfig;

import config.DeviceConfig;
import config.FlavorConfig;
import network.NetworkChecker;

import app.formatting.TimeFormatter;

import normelix.ImageSizeSelector;

import dagger.MembersInjector;

import app.comments.ArticleCommentsLoader;

import schedulers.SchedulerProvider;

import app.sso.login.AuthService;

import app.tags2.TagTopicBuilder;

import app.data.topics.TopicRepository;

/**
 * Static field setters for TopicTeaserListFragment. Each writes one package-visible field with no
 * null check, so a null argument leaves that field null. No setter depends on another, so they can
 * run in any order.
 */
public abstract class TopicTeaserListFragmentMembersInjector implements MembersInjector<TopicTeaserListFragment> {
    /**
     * Writes the field directly, so each field must stay visible from this package; making one
     * private stops its setter from compiling.
     */
    public static void injectAnalyticsModule(TopicTeaserListFragment instance, AnalyticsModule analyticsModule) {
        instance.analyticsModule = analyticsModule;
    }

    /**
     * A second call overwrites the earlier value, as with every setter here.
     */
    public static void injectArticleRepository(TopicTeaserListFragment instance, ArticleRepository articleRepository) {
        instance.articleRepository = articleRepository;
    }

    public static void injectBookmarksRepository(TopicTeaserListFragment instance, BookmarksRepository bookmarksRepository) {
        instance.bookmarksRepository = bookmarksRepository;
    }

    public static void injectCommentsLoader(TopicTeaserListFragment instance,
            ArticleCommentsLoader commentsLoader) {
        instance.commentsLoader = commentsLoader;
    }

    public static void injectDeviceConfig(TopicTeaserListFragment instance, DeviceConfig deviceConfig) {
        instance.deviceConfig = deviceConfig;
    }

    public static void injectFlavorConfig(TopicTeaserListFragment instance, FlavorConfig flavorConfig) {
        instance.flavorConfig = flavorConfig;
    }

    /**
     * The field is named imageRatioResolver but holds an ImageSizeSelector.
     */
    public static void injectImageRatioResolver(TopicTeaserListFragment instance,
            ImageSizeSelector imageRatioResolver) {
        instance.imageRatioResolver = imageRatioResolver;
    }

    public static void injectNetworkChecker(TopicTeaserListFragment instance, NetworkChecker networkChecker) {
        instance.networkChecker = networkChecker;
    }

    /**
     * The field takes a registry of new-teasers notifiers, such as MapNotifierRegistry, through
     * which a notifier is found by item id.
     */
    public static void injectNewTeaserNotifierManager(TopicTeaserListFragment instance,
            NewTeasersNotifier.NotifierRegistry newTeaserNotifierManager) {
        instance.newTeaserNotifierManager = newTeaserNotifierManager;
    }

    public static void injectRemoteConfig(TopicTeaserListFragment instance, RemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    public static void injectSchedulerProvider(TopicTeaserListFragment instance,
            SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }

    /**
     * The field named ssoRepository holds an AuthService.
     */
    public static void injectSsoRepository(TopicTeaserListFragment instance, AuthService ssoRepository) {
        instance.ssoRepository = ssoRepository;
    }

    public static void injectTagTopicBuilder(TopicTeaserListFragment instance, TagTopicBuilder tagTopicBuilder) {
        instance.tagTopicBuilder = tagTopicBuilder;
    }

    public static void injectAdvertLoader(TopicTeaserListFragment instance,
            AdvertLoader advertLoader) {
        instance.advertLoader = advertLoader;
    }

    public static void injectTimeFormatter(TopicTeaserListFragment instance, TimeFormatter timeFormatter) {
        instance.timeFormatter = timeFormatter;
    }

    public static void injectTopicRepository(TopicTeaserListFragment instance, TopicRepository topicRepository) {
        instance.topicRepository = topicRepository;
    }
}
