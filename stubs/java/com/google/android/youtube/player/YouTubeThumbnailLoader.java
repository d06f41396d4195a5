/*
 * setVideo reports success on the main thread without fetching an image, unlike the YouTube API.
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the YouTube Android Player API's thumbnail loader. */
public class YouTubeThumbnailLoader {

    public enum ErrorReason { NETWORK_ERROR, INTERNAL_ERROR }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    public void setVideo(String videoId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onThumbnailLoaded(view, videoId);
        });
    }

    public void release() {
        listener = null;
    }
}
