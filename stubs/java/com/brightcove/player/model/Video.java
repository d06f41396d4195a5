package com.brightcove.player.model;

import java.io.Serializable;
import java.util.Map;

/** Stand-in for the Brightcove Player SDK's video: its catalog properties. */
public class Video implements Serializable {
    private final Map<String, Object> properties;

    public Video(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
