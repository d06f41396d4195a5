package com.solrodor.news.ui.topic.detail;

import app.sso.login.AuthService;

import com.solrodor.news.AsyncSetup;

import config.FlavorConfig;

import featurediscovery.FeatureDiscoveryManager;

import app.data.topics.TopicRepository;

/**
 * Setter names do not follow the fields they assign. For example, injectRepository sets
 * flavorConfig and injectConfig sets topicRepository. Go by the assignment when rewiring.
 */
public abstract class TopicDetailMembersInjector implements dagger.MembersInjector<TopicDetailActivity> {
    public static void injectNavigator(TopicDetailActivity instance, AsyncSetup navigator) {
        instance.asyncSetup = navigator;
    }

    public static void injectAnalytics(TopicDetailActivity instance,
            FeatureDiscoveryManager featureDiscoveryManager) {
        instance.featureDiscoveryManager = featureDiscoveryManager;
    }

    public static void injectRepository(TopicDetailActivity instance, FlavorConfig config) {
        instance.flavorConfig = config;
    }

    public static void injectDataStore(TopicDetailActivity instance, AuthService ssoRepository) {
        instance.ssoRepository = ssoRepository;
    }

    public static void injectConfig(TopicDetailActivity instance, TopicRepository getTopicUseCase) {
        instance.topicRepository = getTopicUseCase;
    }
}
