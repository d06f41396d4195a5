/*
 * Routes an incoming web link to exactly one app screen through LinkDispatcher. It tries rules in
 * a fixed order: the scheme and host checks, then an article id found by ArticleUrlProcessor, then
 * the last path segment for the privacy and terms pages, then an exact path match for account
 * token links, and finally the main screen. A rejected scheme or host throws
 * IllegalArgumentException, which LinkDispatcherActivity catches and logs. Only the article and
 * main-screen routes are reported to the analytics tracker.
 */
package com.solrodor.news.ui.linkdispatcher;

import android.content.Context;
import android.net.Uri;

import analytics.AnalyticsModule;

import com.solrodor.news.utils.HostValidator;
import com.jaltevio.renfrewshirelive.R;
import com.trinitymirror.remote.util.ArticleUrlProcessor;

import io.reactivex.Scheduler;
public class DeepLinkHandler {

    private final Context context;

    private final LinkDispatcher router;

    private final AnalyticsModule tracker;

    private final HostValidator hostValidator;

    public DeepLinkHandler(
        Context context,
        LinkDispatcher router,
        LinkIntentFactory linkIntentFactory,
        AnalyticsModule tracker,
        Scheduler scheduler,
        HostValidator hostValidator
    ) {
        this.context = context;
        this.router = router;
        this.tracker = tracker;
        this.hostValidator = hostValidator;
    }

    /**
     * Returns an empty string when vtoken is absent, so callers never get null.
     */
    private String getVToken(Uri uri) {
        String value = uri.getQueryParameter("vtoken");
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Same null-to-empty rule as getVToken, applied to the vtype parameter.
     */
    private String getVType(Uri uri) {
        String value = uri.getQueryParameter("vtype");
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * The check ignores case, so "HTTPS" passes. A null scheme fails both tests because
     * equalsIgnoreCase returns false for null.
     */
    private boolean isWebScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme)
            || "https".equalsIgnoreCase(scheme);
    }

    private void trackArticleOpened(String url) {
        logging.Logger.debug("Track article opened using deep link: %s", url);
        tracker.getArticleTracker().trackOpened(url);
    }

    private void trackMainOpened(String url) {
        logging.Logger.debug("Track main screen opened using deep link: %s", url);
        tracker.getMainTracker().trackOpened(url);
    }

    /**
     * The first rule that matches calls the router and returns, so rule order decides the screen
     * when a link fits more than one rule.
     */
    void handle(Uri uri) {
        if (!isWebScheme(uri.getScheme())) {
            throw new IllegalArgumentException("Unknown schema");
        }

        String host = uri.getHost();

        if (!this.hostValidator.isValidHost(host)) {
            throw new IllegalArgumentException("Unknown host");
        }

        String domain = context.getString(R.string.express_domain);
        // The processor gets the full link string plus the domain string resource, and decides on
        // its own whether the link names an article.
        ArticleUrlProcessor processor = new ArticleUrlProcessor(uri.toString(), domain);
        String articleId;

        if (processor.hasArticleId()) {
            articleId = processor.getArticleId();
            trackArticleOpened(uri.toString());
            router.openArticle(articleId);
            return;
        }

        // Only the last segment is compared, ignoring case. For example, /a/b/Privacy-Notice has
        // last segment "Privacy-Notice" and opens the privacy policy. The segment is null for a
        // link with no path.
        String path = uri.getLastPathSegment();

        if (path != null && path.equalsIgnoreCase("privacy-notice")) {
            router.openPrivacyPolicy();
            return;
        }

        if (path != null && path.equalsIgnoreCase("terms-conditions")) {
            router.openTermsAndConditions();
            return;
        }

        String uriPath = uri.getPath();

        // Unlike the segment checks, this one needs the whole path to equal the resource string
        // exactly, with case. A missing vtoken is passed on as an empty string. Any vtype other
        // than the two known values opens the link as a plain URL.
        if (uriPath != null && uriPath.equals(context.getString(R.string.lr_path_prefix))) {
            String vToken = getVToken(uri);
            String vType = getVType(uri);
            if (vType.equalsIgnoreCase("emailverification")) {
                router.openEmailVerification(vToken);
            } else if (vType.equalsIgnoreCase("reset")) {
                router.openResetPassword(vToken);
            } else {
                router.openUrl(uri.toString());
            }
            return;
        }

        // This is the fallback for every valid link that matched no rule above.
        trackMainOpened(uri.toString());
        router.openMainScreen();
    }
}
