/*
 * Shows one gallery image row. The constructor looks up the image and two text views, and bind
 * fills them from an ImageContentType each time RecyclerView reuses the row. The credits line is
 * hidden or shown, and the description's bottom margin is raised or restored to match, so a
 * recycled row never keeps the last item's layout. The image loads with a placeholder sized from
 * the item's width and height.
 */
package com.solrodor.news.ui.gallery.list;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.corners.CornerStyle;
import com.solrodor.news.utils.PlaceholderDrawableProvider;
import com.solrodor.news.utils.PlaceholderSizeEstimator;
import com.jaltevio.model.ImageContentType;
import com.jaltevio.renfrewshirelive.R;
import images.ImageLoader;

public class ImageGalleryViewHolder extends RecyclerView.ViewHolder {
	private static final String TAG = ImageGalleryViewHolder.class.getSimpleName();

	private final PlaceholderDrawableProvider placeholderProvider;

	@BindView(R.id.image_GalleryImageView)
	ImageView galleryImageView;

	@BindView(R.id.image_description_TextView)
	TextView descriptionTextView;

	@BindView(R.id.image_credits_TextView)
	TextView photoCreditsTextView;

	/**
	 * Pixel sizes are read once from dimension resources; getDimension returns a float, which the
	 * int cast truncates.
	 */
	private final int descriptionBottomMargin;
	private final int creditsBottomMargin;
	private PlaceholderSizeEstimator sizeEstimator;

	public ImageGalleryViewHolder(View itemView, final ImageClickListener clickListener, PlaceholderDrawableProvider placeholderProvider) {
		super(itemView);
		// Fills the three @BindView fields; they stay null until this runs, so it must come before
		// any use of them below.
		ButterKnife.bind(this, itemView);
		final Resources resources = itemView.getContext().getResources();
		creditsBottomMargin = (int) resources.getDimension(R.dimen.photo_gallery_photo_credits_bottom_margin);
		descriptionBottomMargin = (int) resources.getDimension(R.dimen.photo_gallery_item_description_bottom_margin);

		// With no listener, the image simply gets no click handler.
		if (clickListener != null) {
			galleryImageView.setOnClickListener(view -> onImageClicked(clickListener, view));
		}

		this.placeholderProvider = placeholderProvider;
		placeholderProvider.bindView(TAG, itemView);
		this.sizeEstimator = new PlaceholderSizeEstimator.DefaultPlaceholderSizeEstimator();
	}

	private Drawable createPlaceholder(int width, int height) {
		return placeholderProvider.createDrawable(
			galleryImageView.getContext(),
			TAG,
			width,
			height,
			sizeEstimator,
			R.color.colorSurfaceDark,
			CornerStyle.NoCorners.INSTANCE,
			0f
		);
	}

	public void bind(ImageContentType imageContentType) {
		descriptionTextView.setText(imageContentType.getDescription());

		// Both branches set visibility and margin because a recycled holder may arrive in either
		// state.
		if (TextUtils.isEmpty(imageContentType.getCredits())) {
			adjustForNoCredits();
			photoCreditsTextView.setVisibility(View.GONE);
		} else {
			final String credits = photoCreditsTextView.getResources()
					.getString(R.string.gallery_image_credits, imageContentType.getCredits());

			restoreBottomMargin();
			photoCreditsTextView.setVisibility(View.VISIBLE);
			photoCreditsTextView.setText(credits);
		}
		ImageLoader.with(galleryImageView.getContext())
					.load(imageContentType.getUrl())
					.placeholder(createPlaceholder(imageContentType.getWidth(), imageContentType.getHeight()))
					.crossFade()
					.into(galleryImageView);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			galleryImageView.setTag(imageContentType.getUrl());
		}
	}

	private void onImageClicked(ImageClickListener clickListener, View view) {
		// Reads the position at click time rather than caching it at bind time, so rows inserted
		// or moved since binding do not send an old index.
		clickListener.onImageClicked(view, getBindingAdapterPosition());
	}

	private void adjustForNoCredits() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)descriptionTextView.getLayoutParams();
		int marginBottom = layoutParams.bottomMargin;
		// Have we adjusted margin already?
		if (marginBottom == descriptionBottomMargin) {
			// Adds the credits gap only while the margin still equals the base value, so repeated
			// no-credit binds don't stack: base 8 and credits 16 give 24 on the first call, and a
			// second call sees 24 and leaves it.
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, marginBottom + creditsBottomMargin);
		}
	}

	private void restoreBottomMargin() {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)descriptionTextView.getLayoutParams();
		int marginBottom = layoutParams.bottomMargin;
		// Have we keep same margin?
		if (marginBottom != descriptionBottomMargin) {
			// Resets to the base value whatever extra was added, e.g. 24 back to 8.
			layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, descriptionBottomMargin);
		}
	}
}
