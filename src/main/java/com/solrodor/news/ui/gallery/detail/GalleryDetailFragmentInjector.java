package com.solrodor.news.ui.gallery.detail;

/** Entry point of the photo detail fragments; the plain detail screen has none, so no method. */
public interface GalleryDetailFragmentInjector {
}
