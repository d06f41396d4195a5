/*
 * Builds one Intent per screen that link routing can reach. Each method takes a Context and, where
 * the screen needs one, an id, token or URL. Most methods delegate to the target activity's own
 * static factory; mainIntent alone builds a plain explicit Intent.
 */
package com.solrodor.news.ui.linkdispatcher;

import android.content.Context;
import android.content.Intent;

import com.solrodor.news.ui.article.single.SingleArticleActivity;
import com.solrodor.news.ui.externallink.ExternalLinkActivity;
import com.solrodor.news.ui.termspolicy.TermsPolicyActivity;
import com.solrodor.news.ui.topic.main.activity.MainMirrorActivity;
import com.jaltevio.sso.data.email.update_password.JaltevioUpdatePasswordActivity;
import com.jaltevio.sso.data.email.verification.JaltevioEmailVerificationActivity;

public class LinkIntentFactory {

    public Intent articleIntent(Context context, String articleId) {
        return SingleArticleActivity.createIntent(context, articleId);
    }

    public Intent emailVerificationIntent(Context context, String token) {
        return JaltevioEmailVerificationActivity.createIntent(context, token);
    }

    public Intent externalLinkIntent(Context context, String url) {
        // The argument order differs here: ExternalLinkActivity.createIntent takes the URL first
        // and the Context second.
        return ExternalLinkActivity.createIntent(url, context);
    }

    public Intent mainIntent(Context context) {
        return new Intent(context, MainMirrorActivity.class);
    }

    public Intent termsIntent(Context context) {
        // Terms and privacy both open TermsPolicyActivity, through two different factories.
        return TermsPolicyActivity.createTermsIntent(context);
    }

    public Intent privacyIntent(Context context) {
        return TermsPolicyActivity.createPrivacyIntent(context);
    }

    public Intent updatePasswordIntent(Context context, String token) {
        return JaltevioUpdatePasswordActivity.createIntent(context, token);
    }
}
