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
 * package. Field names differ from the types they receive.
 */
public abstract class ArticleDetailMembersInjector implements MembersInjector<ArticleDetailFragment> {
    public static void setTrackingHelper(
            ArticleDetailFragment instance, AdsConfigHolder.AdsConfig trackingHelper) {
        instance.trackingHelper = trackingHelper;
    }

    /**
     * articleRepository receives an AnalyticsModule. The ArticleRepository goes to adProvider.
     */
    public static void setArticleRepository(
            ArticleDetailFragment instance, AnalyticsModule articleRepository) {
        instance.articleRepository = articleRepository;
    }

    public static void setAdProvider(
            ArticleDetailFragment instance, ArticleRepository adProvider) {
        instance.adProvider = adProvider;
    }

    public static void setPreferenceStore(
            ArticleDetailFragment instance, ContentCache.ContentCacheProvider preferenceStore) {
        instance.preferenceStore = preferenceStore;
    }

    /**
     * navigator receives the FlavorConfig.
     */
    public static void setNavigator(
            ArticleDetailFragment instance, FlavorConfig navigator) {
        instance.navigator = navigator;
    }

    /**
     * videoHelper receives an ImageSizeSelector.
     */
    public static void setVideoHelper(
            ArticleDetailFragment instance, ImageSizeSelector videoHelper) {
        instance.videoHelper = videoHelper;
    }

    public static void setSettings(ArticleDetailFragment instance, NetworkChecker settings) {
        instance.settings = settings;
    }

    /**
     * shareHelper receives a RemoteConfig.
     */
    public static void setShareHelper(
            ArticleDetailFragment instance, RemoteConfig shareHelper) {
        instance.shareHelper = shareHelper;
    }

    /**
     * viewModelFactory receives an ArticleSaveJob, so the field type must accept it.
     */
    public static void setViewModelFactory(ArticleDetailFragment instance, ArticleSaveJob viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * textSizes takes a SchedulerProvider. Text sizes themselves arrive through setTextSizeSource.
     */
    public static void setTextSizes(ArticleDetailFragment instance, SchedulerProvider textSizes) {
        instance.textSizes = textSizes;
    }

    public static void setLayoutHelper(
            ArticleDetailFragment instance, ArticleDetailScope.Manager layoutHelper) {
        instance.layoutHelper = layoutHelper;
    }

    public static void setCommentsHelper(
            ArticleDetailFragment instance, CommentsCountRepository commentsHelper) {
        instance.commentsHelper = commentsHelper;
    }

    /**
     * bookmarkStore receives a TagTopicBuilder.
     */
    public static void setBookmarkStore(
            ArticleDetailFragment instance, TagTopicBuilder bookmarkStore) {
        instance.bookmarkStore = bookmarkStore;
    }

    public static void setTextSizeSource(
            ArticleDetailFragment instance, TextSizeSource textSizeSource) {
        instance.textSizeSource = textSizeSource;
    }

    public static void setJobScheduler(
            ArticleDetailFragment instance, WorkEnqueuer jobScheduler) {
        instance.jobScheduler = jobScheduler;
    }

}
