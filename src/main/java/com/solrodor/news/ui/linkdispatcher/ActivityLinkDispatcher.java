/*
 * Implements LinkDispatcher by building each destination's intent with LinkIntentFactory and
 * starting it from the held activity. No flags, checks or result handling are added here.
 */
package com.solrodor.news.ui.linkdispatcher;

import android.app.Activity;

/**
 * Opens each deep-link destination from the given activity, with the intents LinkIntentFactory
 * builds.
 */
public class ActivityLinkDispatcher implements LinkDispatcher {

    private final Activity activity;

    /**
     * One factory per dispatcher, created along with it.
     */
    private final LinkIntentFactory intents = new LinkIntentFactory();

    public ActivityLinkDispatcher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openArticle(String articleId) {
        activity.startActivity(intents.articleIntent(activity, articleId));
    }

    @Override
    public void openPrivacyPolicy() {
        activity.startActivity(intents.privacyIntent(activity));
    }

    @Override
    public void openTermsAndConditions() {
        activity.startActivity(intents.termsIntent(activity));
    }

    @Override
    public void openEmailVerification(String token) {
        activity.startActivity(intents.emailVerificationIntent(activity, token));
    }

    @Override
    public void openResetPassword(String token) {
        // A reset-password link opens the update-password screen with the token.
        activity.startActivity(intents.updatePasswordIntent(activity, token));
    }

    @Override
    public void openUrl(String url) {
        activity.startActivity(intents.externalLinkIntent(activity, url));
    }

    @Override
    public void openMainScreen() {
        activity.startActivity(intents.mainIntent(activity));
    }
}
