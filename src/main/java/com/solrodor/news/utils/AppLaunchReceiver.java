/*
 * Handles a broadcast that clears stored articles and reopens the main screen. onReceive first
 * lets the base class inject fields once. Then, only for CLEAN_DATABASE_ACTION, it clears
 * articleRepository, starts MainMirrorActivity and sets result code 1. Other actions are only
 * logged.
 */
package com.solrodor.news.utils;

import android.content.Context;
import android.content.Intent;

import com.solrodor.news.AsyncSetup;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;

import analytics.AnalyticsTracker;

import app.data.topics.TopicRepository;

import data.ArticleSource;
import data.SettingsManager;

import logging.Logger;

import schedulers.SchedulerProvider;

import app.articles.ArticleRepository;

/**
 * Receiver whose fields are filled on the first onReceive. Only articleRepository is read here; the
 * other injected fields are not used.
 */
public class AppLaunchReceiver extends BaseInjectingReceiver {

    AsyncSetup asyncSetup;

    TopicRepository topicRepository;

    ArticleRepository articleRepository;

    ArticleSource articleSource;

    SettingsManager settingsManager;

    AnalyticsTracker analyticsTracker;

    SchedulerProvider schedulerProvider;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first because it fills articleRepository; without it the field is still null on
        // the first broadcast.
        super.onReceive(context, intent);

        String action = intent.getAction();
        Logger.debug("OnReceive: %s", action);
        if ("com.solrodor.news.CLEAN_DATABASE_ACTION".equals(action)) {
            articleRepository.clear();
            Intent appIntent = new Intent(context, MainMirrorActivity.class);
            // A receiver's Context is not an Activity, and starting an activity from such a
            // context requires FLAG_ACTIVITY_NEW_TASK.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appIntent);
            // The result code only reaches the sender when the broadcast was sent as ordered.
            setResultCode(1);
        }
    }

}
