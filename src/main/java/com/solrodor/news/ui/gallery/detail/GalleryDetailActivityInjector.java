package com.solrodor.news.ui.gallery.detail;

/**
 * Entry point of the photo detail screen. PhotoDetailActivity in its plainest form has nothing
 * injected, so it declares no method.
 */
public interface GalleryDetailActivityInjector {
}
