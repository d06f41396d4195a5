/*
 * Static setters that each write one dependency into an ArticleDetailFragment field: ads settings,
 * analytics, article and comment-count repositories, content caching, image sizing, network
 * checks, remote config, scheduling, tag topics and text sizes. The class is abstract and declares
 * MembersInjector without an injectMembers body of its own, so callers use the static methods
 * directly. Since every setter writes a different field, their call order does not matter.
 */
package com.solrodor.news.ui.article.fragment;

import ads.AdsConfigHolder;
import analytics.AnalyticsModule;
import articlecontent.ContentCache;
import app.articledetail.ArticleDetailScope;
import app.articles.ArticleRepository;
import com.solrodor.news.TextSizeSource;
import com.jaltevio.news.data.jobs.WorkEnqueuer;
import comments.CommentsCountRepository;
import config.FlavorConfig;
import network.NetworkChecker;
import id.RemoteConfig;
import schedulers.SchedulerProvider;
import normelix.ImageSizeSelector;
import yb.ArticleSaveJob;
import app.tags2.TagTopicBuilder;

import dagger.MembersInjector;
/**
 * Each setter assigns one field directly, with no null check. Fields must stay visible within this
 * package.
 */
public abstract class ArticleDetailMembersInjector implements MembersInjector<ArticleDetailFragment> {
    /**
     * Takes the nested AdsConfig value rather than the AdsConfigHolder around it.
     */
    public static void injectAdsConfig(
            ArticleDetailFragment instance, AdsConfigHolder.AdsConfig adsConfig) {
        instance.adsConfig = adsConfig;
    }

    public static void injectAnalyticsModule(
            ArticleDetailFragment instance, AnalyticsModule analyticsModule) {
        instance.analyticsModule = analyticsModule;
    }

    public static void injectArticleRepository(
            ArticleDetailFragment instance, ArticleRepository articleRepository) {
        instance.articleRepository = articleRepository;
    }

    /**
     * Stores the provider type nested in ContentCache, not a cache.
     */
    public static void injectContentCacheProvider(
            ArticleDetailFragment instance, ContentCache.ContentCacheProvider contentCacheProvider) {
        instance.contentCacheProvider = contentCacheProvider;
    }

    public static void injectFlavorConfig(
            ArticleDetailFragment instance, FlavorConfig flavorConfig) {
        instance.flavorConfig = flavorConfig;
    }

    public static void injectImageSizeSelector(
            ArticleDetailFragment instance, ImageSizeSelector imageSizeSelector) {
        instance.imageSizeSelector = imageSizeSelector;
    }

    /**
     * Overwrites any earlier checker; calling a setter twice keeps only the last value.
     */
    public static void injectNetworkChecker(ArticleDetailFragment instance, NetworkChecker networkChecker) {
        instance.networkChecker = networkChecker;
    }

    /**
     * The RemoteConfig type here is the same one MirrorApp receives through injectConnectivity.
     */
    public static void injectRemoteConfig(
            ArticleDetailFragment instance, RemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    /**
     * The save job goes in articleSaveJob, separate from the WorkEnqueuer stored in jobScheduler.
     */
    public static void injectArticleSaveJob(ArticleDetailFragment instance, ArticleSaveJob articleSaveJob) {
        instance.articleSaveJob = articleSaveJob;
    }

    public static void injectSchedulerProvider(ArticleDetailFragment instance, SchedulerProvider schedulerProvider) {
        instance.schedulerProvider = schedulerProvider;
    }

    /**
     * Takes the Manager type nested in ArticleDetailScope.
     */
    public static void injectScopesManager(
            ArticleDetailFragment instance, ArticleDetailScope.Manager scopesManager) {
        instance.scopesManager = scopesManager;
    }

    public static void injectCommentsCountRepository(
            ArticleDetailFragment instance, CommentsCountRepository commentsCountRepository) {
        instance.commentsCountRepository = commentsCountRepository;
    }

    public static void injectTagTopicBuilder(
            ArticleDetailFragment instance, TagTopicBuilder tagTopicBuilder) {
        instance.tagTopicBuilder = tagTopicBuilder;
    }

    /**
     * Accepts any TextSizeSource implementation, such as TextSizeProvider, which recomputes sizes
     * from the user offset on each call.
     */
    public static void injectTextSizeSource(
            ArticleDetailFragment instance, TextSizeSource textSizeSource) {
        instance.textSizeSource = textSizeSource;
    }

    public static void injectJobScheduler(
            ArticleDetailFragment instance, WorkEnqueuer jobScheduler) {
        instance.jobScheduler = jobScheduler;
    }

}
