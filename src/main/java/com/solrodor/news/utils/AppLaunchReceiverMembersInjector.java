package com.solrodor.news.utils;

import com.solrodor.news.AsyncSetup;

import analytics.AnalyticsTracker;

import app.data.topics.TopicRepository;

import dagger.MembersInjector;

import data.ArticleSource;
import data.SettingsManager;

import schedulers.SchedulerProvider;

import app.articles.ArticleRepository;

/**
 * Static setters for AppLaunchReceiver's package-private fields. This class must stay in the same
 * package to reach them.
 */
public abstract class AppLaunchReceiverMembersInjector
		implements MembersInjector<AppLaunchReceiver> {

	/**
	 * Setter names differ from field names: injectDatabase sets cacheDatabase, the only field
	 * onReceive reads.
	 */
	public static void injectDatabase(AppLaunchReceiver instance, ArticleRepository database) {
		instance.cacheDatabase = database;
	}

	public static void injectAppController(AppLaunchReceiver instance, AsyncSetup appController) {
		instance.appController = appController;
	}

	public static void injectAnalytics(AppLaunchReceiver instance, AnalyticsTracker analyticsTracker) {
		instance.analyticsTracker = analyticsTracker;
	}

	public static void injectSessionManager(AppLaunchReceiver instance, SchedulerProvider sessionManager) {
		instance.sessionManager = sessionManager;
	}

	public static void injectPushManager(AppLaunchReceiver instance, ArticleSource pushManager) {
		instance.pushManager = pushManager;
	}

	public static void injectDataRepository(AppLaunchReceiver instance, TopicRepository dataRepository) {
		instance.dataRepository = dataRepository;
	}

	public static void injectSettingsManager(AppLaunchReceiver instance, SettingsManager settingsManager) {
		instance.settingsManager = settingsManager;
	}

}
