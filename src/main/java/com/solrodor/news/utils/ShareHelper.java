/*
 * Opens the system share chooser for an article and records the share in analytics. shareArticle
 * passes the article's id and title to launchShareChooser. That builds a text/plain ACTION_SEND
 * intent with the title as subject and the title plus id as text, starts the chooser, and then
 * tracks the share as primary or secondary according to option.
 */
package com.solrodor.news.utils;

import android.content.Context;
import android.content.Intent;

import com.jaltevio.model.ArticleUi;
import com.jaltevio.renfrewshirelive.R;

import locator.ServiceLocator;

import analytics.AnalyticsModule;

public class ShareHelper {

    private static String buildShareText(Context context, String title, String trackingId) {
        // Example: title "Hi" and id "42" give "Hi", a blank line, then "42" followed by the
        // share_id_type string.
        return title + "\n\n" + trackingId + context.getString(R.string.share_id_type);
    }

    private static Intent createShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return intent;
    }

    private static AnalyticsModule.Tracker createShareTracker() {
        // A new ServiceLocator is created on each call.
        return new ServiceLocator().get(AnalyticsModule.class).getTracker();
    }

    public static void shareArticle(Context context, ArticleUi item, int option) {
        launchShareChooser(context, item.getId(), item.getTitle(), option);
    }

    private static void launchShareChooser(Context context, String trackingId, String title, int option) {
        Intent intent = createShareIntent();
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, buildShareText(context, title, trackingId));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_article_title)));
        trackShare(trackingId, option);
    }

    private static void trackShare(String trackingId, int option) {
        // Option 0 counts as a primary share; any other value counts as secondary.
        if (option == 0) {
            createShareTracker().trackPrimaryShare(trackingId);
        } else {
            createShareTracker().trackSecondaryShare(trackingId);
        }
    }
}
