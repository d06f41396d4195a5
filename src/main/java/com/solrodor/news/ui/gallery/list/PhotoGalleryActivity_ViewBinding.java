/*
 * Looks up the activity's RecyclerView by id and type into its field, and nulls the field again on
 * unbind; unbinding twice throws IllegalStateException.
 */
package com.solrodor.news.ui.gallery.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.renfrewshirelive.R;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
	private PhotoGalleryActivity target;

	public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target, View source) {
		this.target = target;

		// Fails if the layout lacks this id or the view is not a RecyclerView.
		target.photoGalleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_gallery_list, "field 'photoGalleryRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		PhotoGalleryActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.photoGalleryRecyclerView = null;
	}
}
