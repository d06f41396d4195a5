/*
 * A gallery block that can also serve as lead media, holding a title, its photos and a lead image
 * stored at data.attributes.leadMedia.
 */
package com.trinitymirror.remote.model.content;

import java.util.List;

public class ContentGallery extends LeadMediaContent {
    private String title;
    private Data data;
    /** The gallery's photos, in order. */
    private List<ContentImage> included;

    public String getTitle() {
        return title;
    }

    public Data getData() {
        return data;
    }

    public List<ContentImage> getIncluded() {
        return included;
    }

    @Override
    protected ContentImage leadImage() {
        // isValid is checked first so the data.attributes chain cannot throw. A gallery without
        // that path has no lead image: {"type":"gallery"} gives null.
        return isValid() ? data.attributes.leadMedia : null;
    }

    @Override
    public boolean isValid() {
        return super.isValid() && data != null && data.attributes != null;
    }

    public static class Data {
        private Attributes attributes;

        public Attributes getAttributes() {
            return attributes;
        }
    }

    public static class Attributes {
        private ContentImage leadMedia;

        public ContentImage getLeadMedia() {
            return leadMedia;
        }
    }
}
