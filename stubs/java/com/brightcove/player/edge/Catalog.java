package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.model.Video;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Brightcove Player SDK's catalog (the SDK is not served on Maven Central). It
 * answers every lookup on the main thread with a video that carries the requested id and fields,
 * and no poster, as the playback service is not reached.
 */
public class Catalog {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Catalog(EventEmitterImpl eventEmitter, String accountId, String policyKey) {
    }

    public void findVideoByID(String videoId, Map<String, String> parameters, VideoListener listener) {
        Map<String, Object> properties = new HashMap<>(parameters);
        properties.put("id", videoId);
        mainHandler.post(() -> listener.onVideo(new Video(properties)));
    }
}
