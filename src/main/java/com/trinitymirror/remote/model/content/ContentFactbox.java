/*
 * A factbox block of the article body, whose content sits two levels down in data.attributes:
 * title, HTML body, lead image and sponsorship fields.
 */
package com.trinitymirror.remote.model.content;

public class ContentFactbox extends ArticleContent {
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public boolean isValid() {
        // Also needs data and attributes, so {"type":"factbox","data":{}} is invalid. For a valid
        // box, getData().getAttributes() is never null.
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
        /** HTML. */
        private String body;
        /**
         * A concrete class, so Moshi reads it with its plain adapter, not through ArticleContent's
         * type table.
         */
        private ContentImage leadMedia;
        /** Whether the box is a commercial (affiliate) one. */
        private Boolean commercial;
        private String sponsorshipName;
        /** ASSOCIATION, PARTNERSHIP or another label shown as it is. */
        private String sponsorshipType;
        private String sponsorshipUrl;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public ContentImage getLeadMedia() {
            return leadMedia;
        }

        public Boolean getCommercial() {
            return commercial;
        }

        public String getSponsorshipName() {
            return sponsorshipName;
        }

        public String getSponsorshipType() {
            return sponsorshipType;
        }

        public String getSponsorshipUrl() {
            return sponsorshipUrl;
        }
    }
}
