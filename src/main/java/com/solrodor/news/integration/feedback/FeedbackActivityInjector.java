package com.solrodor.news.integration.feedback;

/**
 * The object returned by generatedComponent() must implement this for
 * FeedbackBaseActivity.inject() to cast it.
 */
public interface FeedbackActivityInjector {
    void injectFeedbackActivity(FeedbackActivity feedbackActivity);
}
