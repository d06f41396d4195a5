/*
 * The presenter's hooks into its screen: showing photos, an Activity for building intents, and a
 * subscription bag.
 */
package com.solrodor.news.ui.gallery.list;

import android.app.Activity;

import com.jaltevio.model.ImageContentType;

import java.util.ArrayDeque;

import reactive.DisposableBag;

interface PhotoGalleryView {
	void showPhotos(ArrayDeque<ImageContentType> photos);
	Activity getActivity();
	DisposableBag getLifecycleProvider();
}
