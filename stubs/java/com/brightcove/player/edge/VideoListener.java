package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

/** Stand-in for the Brightcove Player SDK's catalog callback. */
public interface VideoListener {
    void onVideo(Video video);

    void onError(String error);
}
