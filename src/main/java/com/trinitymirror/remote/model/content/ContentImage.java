/*
 * An image block of an article body, with its size, caption, credit and links. Because leadImage
 * returns the block itself, the URL getters inherited from LeadMediaContent read this block's own
 * links. They give null when isValid fails, so a block missing its data, attributes or links gives
 * no URL and does not throw.
 */
package com.trinitymirror.remote.model.content;

public class ContentImage extends LeadMediaContent {
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    protected ContentImage leadImage() {
        // Returning itself makes the large, small and template URL getters read this block's
        // links.
        return this;
    }

    @Override
    public boolean isValid() {
        // Only the containers are checked; width, height, caption, credit and the URLs may still
        // be null.
        return super.isValid() && data != null && data.attributes != null && data.links != null;
    }

    public static class Data {
        private Attributes attributes;
        private Links links;

        public Attributes getAttributes() {
            return attributes;
        }

        public Links getLinks() {
            return links;
        }
    }

    public static class Attributes {
        private Integer width;
        private Integer height;
        private String caption;
        private String imageCredit;

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }

        public String getCaption() {
            return caption;
        }

        public String getImageCredit() {
            return imageCredit;
        }
    }

    public static class Links {
        private String url;
        /** A format string taking the size name, or null. */
        private String templateUrl;

        public String getUrl() {
            return url;
        }

        public String getTemplateUrl() {
            return templateUrl;
        }
    }
}
