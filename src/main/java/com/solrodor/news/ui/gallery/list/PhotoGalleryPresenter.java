/*
 * Drives the gallery screen. start reads the gallery Content and topic name from the launch
 * intent. It then asks ArticleRepository for the gallery's full content type by id, using the
 * schedulers from SchedulerProvider, and logs a gallery view to analytics. When the load succeeds,
 * the result is kept and its images are pushed to the view. createDetailIntent needs that kept
 * result before it can build an intent for the detail screen.
 */
package com.solrodor.news.ui.gallery.list;

import android.content.Intent;

import analytics.AnalyticsModule;
import app.articles.ArticleRepository;
import com.solrodor.news.ui.gallery.detail.PhotoDetailActivity;
import com.jaltevio.model.Content;
import com.jaltevio.model.ImageContentType;
import com.jaltevio.model.PhotoGalleryContentType;

import io.reactivex.SingleTransformer;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;

import logging.Logger;
import util.DequeConverter;
import schedulers.SchedulerProvider;

class PhotoGalleryPresenter {
	private Content content;
	// Latest gallery loaded from the database.
	private PhotoGalleryContentType contentType;
	private final SchedulerProvider schedulers;
	private final PhotoGalleryView view;
	private final ArticleRepository articleRepository;
	private final AnalyticsModule analytics;
	private String topicName;

	PhotoGalleryPresenter(
		final PhotoGalleryView view,
		final ArticleRepository articleRepository,
		final AnalyticsModule analytics,
		final SchedulerProvider schedulers
	) {
		this.view = view;
		this.articleRepository = articleRepository;
		this.analytics = analytics;
		this.schedulers = schedulers;
	}

	private <T> SingleTransformer<T, T> singleSchedulers() {
		return schedulers.applySchedulers();
	}

	private DisposableSingleObserver<PhotoGalleryContentType> createContentTypeObserver() {
		return new DisposableSingleObserver<PhotoGalleryContentType>() {
			@Override
			public void onSuccess(PhotoGalleryContentType value) {
				contentType = value;
				view.showPhotos(DequeConverter.toDeque(contentType.getImageContentTypes()));
			}

			@Override
			public void onError(Throwable error) {
				// On failure contentType stays null, so the list stays empty and taps keep
				// returning no intent.
				Logger.error(error, "Could not load gallery content type from DB!");
			}
		};
	}

	private void readIntentExtras(Intent intent) {
		content = intent.getParcelableExtra("PHOTO_GALLERY");
		topicName = intent.getStringExtra("topic_name");
	}

	private void loadContentType() {
		// The subscription goes into the view's lifecycle bag so that it is cleared with the
		// activity.
		view.getLifecycleProvider().add(articleRepository.getPhotoGalleryContentType(content.getId())
			.compose(singleSchedulers())
			.subscribeWith(createContentTypeObserver()));
	}

	private void trackView() {
		analytics.getGalleryTracker().trackPhotoGalleryView(topicName, content.getSlug());
	}

	Intent createDetailIntent(int selectedPhotoPosition) {
		if (contentType == null) {
			Logger.info("Gallery not loaded yet.");
			return null;
		}
		// Copied into an ArrayList because putParcelableArrayListExtra takes that type; the detail
		// screen gets the whole list plus the tapped index.
		ArrayList<ImageContentType> imageList = new ArrayList<>(contentType.getImageContentTypes());
		Intent detailIntent = new Intent(view.getActivity(), PhotoDetailActivity.class);
		detailIntent.putExtra("position", selectedPhotoPosition);
		detailIntent.putParcelableArrayListExtra("photos", imageList);
		return detailIntent;
	}

	void start(Intent intent) {
		// Extras must be read first because both following calls use content.
		readIntentExtras(intent);
		loadContentType();
		trackView();
	}
}
