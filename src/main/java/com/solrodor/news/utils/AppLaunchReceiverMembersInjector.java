/*
 * Static setters, one per field, that write dependencies straight into AppLaunchReceiver's
 * package-private fields, which is why this class must share its package. Each stores its argument
 * as given, with no null check, and overwrites any earlier value. Callers may invoke them in any
 * order.
 */
package com.solrodor.news.utils;

import com.solrodor.news.AsyncSetup;

import analytics.AnalyticsTracker;

import app.data.topics.TopicRepository;

import dagger.MembersInjector;

import data.ArticleSource;
import data.SettingsManager;

import schedulers.SchedulerProvider;

import app.articles.ArticleRepository;

public abstract class AppLaunchReceiverMembersInjector
		implements MembersInjector<AppLaunchReceiver> {

	/**
	 * Sets articleRepository, the only field onReceive reads.
	 */
	public static void injectArticleRepository(AppLaunchReceiver instance, ArticleRepository articleRepository) {
		instance.articleRepository = articleRepository;
	}

	/**
	 * This and the setters below fill fields that AppLaunchReceiver stores but onReceive does not
	 * read.
	 */
	public static void injectAsyncSetup(AppLaunchReceiver instance, AsyncSetup asyncSetup) {
		instance.asyncSetup = asyncSetup;
	}

	public static void injectAnalytics(AppLaunchReceiver instance, AnalyticsTracker analyticsTracker) {
		instance.analyticsTracker = analyticsTracker;
	}

	public static void injectSchedulerProvider(AppLaunchReceiver instance, SchedulerProvider schedulerProvider) {
		instance.schedulerProvider = schedulerProvider;
	}

	public static void injectArticleSource(AppLaunchReceiver instance, ArticleSource articleSource) {
		instance.articleSource = articleSource;
	}

	public static void injectTopicRepository(AppLaunchReceiver instance, TopicRepository topicRepository) {
		instance.topicRepository = topicRepository;
	}

	public static void injectSettingsManager(AppLaunchReceiver instance, SettingsManager settingsManager) {
		instance.settingsManager = settingsManager;
	}

}
