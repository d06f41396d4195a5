/*
 * The activity component is cast to this type to inject TopicDetailActivity.
 */
package com.solrodor.news.ui.topic.detail;

public interface TopicDetailInjector {
    void injectActivity(TopicDetailActivity activity);
}
