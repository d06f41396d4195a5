package com.solrodor.news.ui.gallery.list;

import app.articles.ArticleRepository;
import com.solrodor.news.utils.PlaceholderDrawableProvider;
import dagger.MembersInjector;

/**
 * Writes the placeholderProvider and articleRepository fields directly, so those fields must stay non-private in the
 * same package.
 */
public abstract class PhotoGalleryActivityMembersInjector implements MembersInjector<PhotoGalleryActivity> {

	public static void injectPlaceholderProvider(
			PhotoGalleryActivity activity, PlaceholderDrawableProvider placeholderProvider) {
		activity.placeholderProvider = placeholderProvider;
	}

	public static void injectArticleRepository(PhotoGalleryActivity activity, ArticleRepository articleRepository) {
		activity.articleRepository = articleRepository;
	}
}
