package com.solrodor.news.ui.gallery.list;

/**
 * Fills PhotoGalleryActivity's injected fields. It is called once from
 * PhotoGalleryActivityBase.inject.
 */
public interface PhotoGalleryActivityInjector {
	void injectMembers(PhotoGalleryActivity activity);
}
