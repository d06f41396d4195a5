/*
 * Fills the five dependencies of TopicDetailActivity, covering setup, feature discovery, flavor
 * config, sign-in and topics. Each value is assigned as given, with no checks, so the target
 * fields must be package-private and not final. The sign-in AuthService goes into a field named
 * ssoRepository.
 */
package com.solrodor.news.ui.topic.detail;

import app.sso.login.AuthService;

import com.solrodor.news.AsyncSetup;

import config.FlavorConfig;

import featurediscovery.FeatureDiscoveryManager;

import app.data.topics.TopicRepository;

/**
 * One static setter per injected field of TopicDetailActivity; each assigns its field directly.
 */
public abstract class TopicDetailMembersInjector implements dagger.MembersInjector<TopicDetailActivity> {
    public static void injectAsyncSetup(TopicDetailActivity instance, AsyncSetup asyncSetup) {
        instance.asyncSetup = asyncSetup;
    }

    public static void injectFeatureDiscoveryManager(TopicDetailActivity instance,
            FeatureDiscoveryManager featureDiscoveryManager) {
        instance.featureDiscoveryManager = featureDiscoveryManager;
    }

    public static void injectFlavorConfig(TopicDetailActivity instance, FlavorConfig flavorConfig) {
        instance.flavorConfig = flavorConfig;
    }

    public static void injectSsoRepository(TopicDetailActivity instance, AuthService ssoRepository) {
        instance.ssoRepository = ssoRepository;
    }

    public static void injectTopicRepository(TopicDetailActivity instance, TopicRepository topicRepository) {
        instance.topicRepository = topicRepository;
    }
}
