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
 * null check, so a null argument leaves that field null. The field written follows the parameter
 * type, not the method name: setPlaybackConfig stores the AnalyticsModule, setRouter the
 * NetworkChecker, and setLoader the AdvertLoader. No setter depends on another, so they can run in
 * any order.
 */
public abstract class ViewModelMembersInjector implements MembersInjector<TopicTeaserListFragment> {
    public static void setPlaybackConfig(TopicTeaserListFragment instance, AnalyticsModule analyticsModule) {
        instance.analyticsModule = analyticsModule;
    }

    public static void setAnalyticsTracker(TopicTeaserListFragment instance, ArticleRepository articleRepository) {
        instance.articleRepository = articleRepository;
    }

    public static void setTranslator(TopicTeaserListFragment instance, BookmarksRepository bookmarksRepository) {
        instance.bookmarksRepository = bookmarksRepository;
    }

    public static void setNetworkClient(TopicTeaserListFragment instance,
            ArticleCommentsLoader commentsCountInteractor) {
        instance.commentsCountInteractor = commentsCountInteractor;
    }

    public static void setKeyStore(TopicTeaserListFragment instance, DeviceConfig deviceConfig) {
        instance.deviceConfig = deviceConfig;
    }

    public static void setJsonParser(TopicTeaserListFragment instance, FlavorConfig flavorConfig) {
        instance.flavorConfig = flavorConfig;
    }

    public static void setVideoRepository(TopicTeaserListFragment instance,
            ImageSizeSelector imageRatioResolver) {
        instance.imageRatioResolver = imageRatioResolver;
    }

    public static void setRouter(TopicTeaserListFragment instance, NetworkChecker networkChecker) {
        instance.networkChecker = networkChecker;
    }

    public static void setViewRegistry(TopicTeaserListFragment instance,
            CommentsView.ViewRegistry newTeaserNotifierManager) {
        // The ViewRegistry is stored in the field newTeaserNotifierManager.
        instance.newTeaserNotifierManager = newTeaserNotifierManager;
    }

    public static void setUserSession(TopicTeaserListFragment instance, RemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    public static void setPresenterFactory(TopicTeaserListFragment instance,
            SchedulerProvider schedulerProvider) {
        // The SchedulerProvider is stored here, whatever the method name says.
        instance.schedulerProvider = schedulerProvider;
    }

    public static void setMapper(TopicTeaserListFragment instance, AuthService ssoRepository) {
        instance.ssoRepository = ssoRepository;
    }

    public static void setQueue(TopicTeaserListFragment instance, TagTopicBuilder tapTagProcessor) {
        instance.tapTagProcessor = tapTagProcessor;
    }

    public static void setLoader(TopicTeaserListFragment instance,
            AdvertLoader teaserListAdvertController) {
        instance.teaserListAdvertController = teaserListAdvertController;
    }

    public static void setOptions(TopicTeaserListFragment instance, TimeFormatter timeFormatter) {
        instance.timeFormatter = timeFormatter;
    }

    public static void setGateway(TopicTeaserListFragment instance, TopicRepository topicRepository) {
        instance.topicRepository = topicRepository;
    }
}
