/*
 * A podcast episode block that can lead an article. It holds no ContentImage, so leadImage returns
 * null and the inherited template URL is null for every podcast. The large URL is overridden to
 * give the episode image. The small URL calls the large one, so it follows this override.
 */
package com.trinitymirror.remote.model.content;

public class ContentPodcast extends LeadMediaContent {
    private long id;
    private Data data;

    public long getId() {
        return id;
    }

    public Data getData() {
        return data;
    }

    @Override
    protected ContentImage leadImage() {
        // With null here, getLeadMediaImageTemplateUrl returns null for podcasts.
        return null;
    }

    /** A podcast leads with its episode image. */
    @Override
    public String getLargeImageUrl() {
        // isValid has already checked data and attributes, so this cannot throw, though the
        // episode image may be null.
        return isValid() ? data.attributes.episodeImage : null;
    }

    @Override
    public boolean isValid() {
        // Unlike an image, no links object is needed.
        return super.isValid() && data != null && data.attributes != null;
    }

    public static class Data {
        private Attributes attributes;

        public Attributes getAttributes() {
            return attributes;
        }
    }

    public static class Attributes {
        private String title;
        private String description;
        private String episodeImage;
        /** In seconds. */
        private Integer duration;
        private String publishedDate;
        private String podcastUrl;
        private String category;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getEpisodeImage() {
            return episodeImage;
        }

        public Integer getDuration() {
            return duration;
        }

        public String getPublishedDate() {
            return publishedDate;
        }

        public String getPodcastUrl() {
            return podcastUrl;
        }

        public String getCategory() {
            return category;
        }
    }
}
