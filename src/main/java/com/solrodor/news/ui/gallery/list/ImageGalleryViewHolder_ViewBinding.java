/*
 * Connects ImageGalleryViewHolder's three view fields to views in the row by id and type, and
 * clears them again on unbind.
 */
package com.solrodor.news.ui.gallery.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.renfrewshirelive.R;

public class ImageGalleryViewHolder_ViewBinding implements Unbinder {
	private ImageGalleryViewHolder target;

	public ImageGalleryViewHolder_ViewBinding(ImageGalleryViewHolder target, View source) {
		this.target = target;

		// Each lookup fails if the id is missing or the view has another type; the quoted field
		// name appears in that error.
		target.galleryImageView = Utils.findRequiredViewAsType(source, R.id.image_GalleryImageView, "field 'galleryImageView'", ImageView.class);
		target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.image_description_TextView, "field 'descriptionTextView'", TextView.class);
		target.photoCreditsTextView = Utils.findRequiredViewAsType(source, R.id.image_credits_TextView, "field 'photoCreditsTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		ImageGalleryViewHolder target = this.target;
		// A second unbind throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.galleryImageView = null;
		target.descriptionTextView = null;
		target.photoCreditsTextView = null;
	}
}
