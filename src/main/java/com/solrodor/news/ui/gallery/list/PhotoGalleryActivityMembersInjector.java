package com.solrodor.news.ui.gallery.list;

import app.articles.ArticleRepository;
import com.solrodor.news.utils.PlaceholderDrawableProvider;
import dagger.MembersInjector;

/**
 * Writes the tracker and settings fields directly, so those fields must stay non-private in the
 * same package.
 */
public abstract class PhotoGalleryActivityMembersInjector implements MembersInjector<PhotoGalleryActivity> {

	public static void injectTracker(
			PhotoGalleryActivity activity, PlaceholderDrawableProvider tracker) {
		activity.tracker = tracker;
	}

	public static void injectSettings(PhotoGalleryActivity activity, ArticleRepository settings) {
		activity.settings = settings;
	}
}
