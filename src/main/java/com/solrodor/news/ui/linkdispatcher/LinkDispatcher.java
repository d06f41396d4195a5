package com.solrodor.news.ui.linkdispatcher;

/**
 * Opens the screen a deep link leads to.
 */
public interface LinkDispatcher {
    void openArticle(String articleId);

    void openPrivacyPolicy();

    void openTermsAndConditions();

    void openEmailVerification(String token);

    void openResetPassword(String token);

    void openUrl(String url);

    void openMainScreen();
}
