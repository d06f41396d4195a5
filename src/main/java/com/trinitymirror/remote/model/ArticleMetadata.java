/*
 * Holds an article's header as the backend's JSON gives it: id and type, attributes with texts,
 * dates, authors, tags, lead media and display styles, and a set of links. The JSON reader fills
 * the fields directly, and the getters only hand them out. Nothing here checks the fields, so any
 * object or string may be null when its key is missing.
 */
package com.trinitymirror.remote.model;

import com.trinitymirror.remote.model.content.LeadMediaContent;

import java.util.List;

/**
 * An article's header fields. Dates are the server's timestamp strings.
 */
public class ArticleMetadata {
    /**
     * A primitive, so a missing id reads as 0, not null.
     */
    private long id;
    private String type;
    /**
     * Null when the JSON has no attributes object, so reading any attribute needs that check
     * first.
     */
    private Attributes attributes;
    private Links links;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public Links getLinks() {
        return links;
    }

    public static class Attributes {
        private String createdDate;
        private String publishedDate;
        private String lastModifiedDate;
        private String state;
        private List<Author> authors;
        private String leadText;
        private String heading;
        private String socialHeadline;
        private String title;
        /**
         * Read through ArticleContent.JSON_FACTORY: the block's type picks its class. A class that
         * is not LeadMediaContent, such as a paragraph, leaves this null.
         */
        private LeadMediaContent leadMedia;
        private String checksum;
        private String subtype;
        /**
         * A missing key reads as false.
         */
        private boolean comments;
        /**
         * The id-and-name pairs that the names in tags refer to.
         */
        private List<SearchTag> searchTags;
        /** Names of the tags to show, in display order; each is looked up in searchTags. */
        private List<String> tags;
        private String articleStyle;
        private String megaphone;
        private String highlight;
        private String emoji;
        private String volume;
        private String channel;
        private String teaserStyle;

        public String getCreatedDate() {
            return createdDate;
        }

        public String getPublishedDate() {
            return publishedDate;
        }

        public String getLastModifiedDate() {
            return lastModifiedDate;
        }

        public String getState() {
            return state;
        }

        public List<Author> getAuthors() {
            return authors;
        }

        public String getLeadText() {
            return leadText;
        }

        public String getHeading() {
            return heading;
        }

        public String getSocialHeadline() {
            return socialHeadline;
        }

        public String getTitle() {
            return title;
        }

        /** Null when the article has no lead media. */
        public LeadMediaContent getLeadMedia() {
            return leadMedia;
        }

        public String getChecksum() {
            return checksum;
        }

        public String getSubtype() {
            return subtype;
        }

        public boolean getComments() {
            return comments;
        }

        public List<SearchTag> getSearchTags() {
            return searchTags;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getArticleStyle() {
            return articleStyle;
        }

        public String getMegaphone() {
            return megaphone;
        }

        public String getHighlight() {
            return highlight;
        }

        public String getEmoji() {
            return emoji;
        }

        public String getVolume() {
            return volume;
        }

        public String getChannel() {
            return channel;
        }

        public String getTeaserStyle() {
            return teaserStyle;
        }
    }

    /**
     * Three URL strings for the article; nothing here builds or checks them.
     */
    public static class Links {
        private String ownerUrl;
        private String url;
        private String offlineUrl;

        public String getOwnerUrl() {
            return ownerUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getOfflineUrl() {
            return offlineUrl;
        }
    }

    /**
     * Nested here, so it is a separate type from com.jaltevio.model.Author, which AnalyticsUtils
     * formats.
     */
    public static class Author {
        private String id;
        private String name;
        private String imageUrl;
        private String jobTitle;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJobTitle() {
            return jobTitle;
        }
    }

    public static class SearchTag {
        public int tag_id;
        public String name;
    }
}
