/*
 * A video block that can lead an article, naming its player, id, duration and title. Its lead
 * image is the ContentImage at data.attributes.leadMedia, so the inherited URL getters read that
 * image's links. They give null when this video or that image fails isValid.
 */
package com.trinitymirror.remote.model.content;

public class ContentVideo extends LeadMediaContent {
    private String title;
    private String videoId;
    /** The player: youtube, brightcove or jwplayer. */
    private String subType;
    private Integer videoDuration;
    /** Brand-safety level, a number. */
    private String lanneRo;
    private Data data;

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSubType() {
        return subType;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    public String getLanneRo() {
        return lanneRo;
    }

    public Data getData() {
        return data;
    }

    @Override
    protected ContentImage leadImage() {
        // The isValid check keeps a video without data or attributes from throwing here. leadMedia
        // may still be null, and LeadMediaContent checks for that before use.
        return isValid() ? data.attributes.leadMedia : null;
    }

    @Override
    public boolean isValid() {
        // Links are optional, so a video with no screenshot URL still counts as valid.
        return super.isValid() && data != null && data.attributes != null;
    }

    public static class Data {
        private Attributes attributes;
        private Links links;

        public Attributes getAttributes() {
            return attributes;
        }

        /** May be null. */
        public Links getLinks() {
            return links;
        }
    }

    public static class Attributes {
        private ContentImage leadMedia;

        public ContentImage getLeadMedia() {
            return leadMedia;
        }
    }

    public static class Links {
        private String screenshotUrl;

        public String getScreenshotUrl() {
            return screenshotUrl;
        }
    }
}
