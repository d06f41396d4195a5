package com.solrodor.news.ui.topic.main.fragment;

/**
 * TopicMainFragment casts its fragment component to this type to inject itself.
 */
public interface TopicMainFragmentInjector {
    void injectTopicMainFragment(TopicMainFragment fragment);
}
