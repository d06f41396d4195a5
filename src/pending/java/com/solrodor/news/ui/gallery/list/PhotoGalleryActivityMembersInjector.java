package com.solrodor.news.ui.gallery.list;

import app.articles.ArticleRepository;
import com.solrodor.news.utils.PlaceholderDrawableProvider;
import injection.MembersInjection;

/**
 * Writes the tracker and settings fields directly, so those fields must stay non-private in the
 * same package.
 */
public final class PhotoGalleryActivityMembersInjector implements MembersInjection<PhotoGalleryActivity> {

	public static void injectTracker(
			PhotoGalleryActivity activity, PlaceholderDrawableProvider tracker) {
		activity.tracker = tracker;
	}

	public static void injectSettings(PhotoGalleryActivity activity, ArticleRepository settings) {
		activity.settings = settings;
	}
}
