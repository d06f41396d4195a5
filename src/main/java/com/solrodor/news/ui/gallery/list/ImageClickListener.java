package com.solrodor.news.ui.gallery.list;

import android.view.View;

/** Told which gallery image was tapped, by its adapter position. */
public interface ImageClickListener {
	void onImageClicked(View view, int position);
}
