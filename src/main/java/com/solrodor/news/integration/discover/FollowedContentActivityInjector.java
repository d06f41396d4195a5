package com.solrodor.news.integration.discover;

/**
 * The activity component implements this for FollowedContentActivity's base to inject it.
 */
public interface FollowedContentActivityInjector {
    void injectFollowedContentActivity(FollowedContentActivity activity);
}
