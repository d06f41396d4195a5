/*
 * Holds the gallery's images in a list and binds each one to an ImageGalleryViewHolder that shares
 * the click listener and placeholder provider passed in. replaceItems swaps the whole list and
 * redraws every row.
 */
package com.solrodor.news.ui.gallery.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrodor.news.utils.PlaceholderDrawableProvider;
import com.jaltevio.model.ImageContentType;
import com.jaltevio.renfrewshirelive.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<ImageGalleryViewHolder> {

	private final ImageClickListener clickListener;
	private final List<ImageContentType> items = new ArrayList<>();
	private final PlaceholderDrawableProvider placeholderProvider;

	public PhotoGalleryAdapter(ImageClickListener clickListener, PlaceholderDrawableProvider placeholderProvider) {
		this.clickListener = clickListener;
		this.placeholderProvider = placeholderProvider;
	}

	@Override
	public void onBindViewHolder(ImageGalleryViewHolder holder, int position) {
		holder.bind(items.get(position));
	}

	@Override
	public ImageGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only view type 1 builds a holder; getItemViewType always returns 1, so this adapter
		// never reaches the default branch.
		switch (viewType) {
			case 1:
				View galleryItem = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_photo_gallery, parent, false);
				return new ImageGalleryViewHolder(galleryItem, clickListener, placeholderProvider);
			default:
				return null;
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// All gallery items share a single view type.
			return 1;
	}

	public void replaceItems(final ArrayDeque<ImageContentType> photos) {
		if (!items.isEmpty()) {
			items.clear();
		}
		// Items are added in the deque's iteration order, head first; notifyDataSetChanged rebinds
		// all rows because no finer change is computed.
		items.addAll(photos);
		notifyDataSetChanged();
	}
}
