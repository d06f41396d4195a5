/*
 * Screen that lists a gallery's photos vertically. newIntent packs the gallery Content and topic
 * name as extras. onCreate builds the adapter and RecyclerView, then hands the intent to a
 * PhotoGalleryPresenter, which loads the images and calls back showPhotos to fill the adapter.
 * Tapping a photo asks the presenter for a detail intent and opens that screen. Subscriptions the
 * presenter makes go into the lifecycle bag, which onDestroy clears.
 */
package com.solrodor.news.ui.gallery.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.articles.ArticleRepository;
import com.solrodor.news.utils.PlaceholderDrawableProvider;
import com.jaltevio.model.Content;
import com.jaltevio.model.ImageContentType;
import com.jaltevio.renfrewshirelive.R;

import java.util.ArrayDeque;

import reactive.DisposableBag;

public class PhotoGalleryActivity extends PhotoGalleryActivityBase implements PhotoGalleryView {

	@BindView(R.id.photo_gallery_list)
	RecyclerView photoGalleryRecyclerView;

	PlaceholderDrawableProvider placeholderProvider;

	ArticleRepository articleRepository;

	private PhotoGalleryPresenter presenter;
	private final DisposableBag lifecycle = new DisposableBag();
	PhotoGalleryAdapter adapter;

	private final com.solrodor.news.ui.gallery.list.ImageClickListener itemClickListener = new com.solrodor.news.ui.gallery.list.ImageClickListener() {
		@Override
		public void onImageClicked(View view, int position) {
			// Position is the adapter index of the tapped row; the presenter turns it into a
			// detail intent.
			final Intent detailIntent = presenter.createDetailIntent(position);
			if (detailIntent == null) {
				// Gallery not initialized yet!
				return;
			}
			startActivityForResult(detailIntent, 0);
		}
	};

	public static Intent newIntent(final Context context, final Content content, final String topicName) {
		final Intent intent = new Intent(context, PhotoGalleryActivity.class);
		// These extra keys must match the ones PhotoGalleryPresenter.readIntentExtras reads.
		intent.putExtra("PHOTO_GALLERY", content);
		intent.putExtra("topic_name", topicName);
		return intent;
	}

	private void setupAdapter() {
		adapter = new PhotoGalleryAdapter(itemClickListener, placeholderProvider);
	}

	@Override
	public void showPhotos(ArrayDeque<ImageContentType> photos) {
		adapter.replaceItems(photos);
	}

	public void setupRecyclerView() {
		photoGalleryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		photoGalleryRecyclerView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery);
		ButterKnife.bind(this);

		// placeholderProvider is read here, so this must follow super.onCreate, where the
		// injection listener runs; the adapter must also exist before setupRecyclerView attaches
		// it.
		setupAdapter();
		setupRecyclerView();

		presenter = new PhotoGalleryPresenter(this, articleRepository, analytics, schedulers);
		presenter.start(getIntent());
	}

	@Override
	protected void onDestroy() {
		lifecycle.clear();
		super.onDestroy();
	}

	@Override
	public DisposableBag getLifecycleProvider() {
		return lifecycle;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
