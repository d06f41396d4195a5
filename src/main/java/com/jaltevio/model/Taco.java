/*
 * Describes a topic built through its Builder, which collects each field and hands itself to the
 * private constructor. Afterwards only the follow flag can change. The type string is kept raw and
 * interpreted on each call. getTitle and getSubtitle reuse name and category for the article
 * screen.
 */
package com.jaltevio.model;

/**
 * A topic as the screens see it: a teaser list the user can follow.
 */
public class Taco {
    private final String name;
    private final String key;
    private final String type;
    private final String category;
    private boolean selected;
    private final String adUnitId;
    private final String videoAdId;
    private final int itemsCount;
    private final String restUrl;
    private final String iconText;
    private final String etag;

    /**
     * Copies each builder field once, so later calls on the builder do not reach a taco already
     * built. The builder's adId becomes adUnitId.
     */
    private Taco(Builder builder) {
        name = builder.name;
        key = builder.key;
        type = builder.type;
        category = builder.category;
        selected = builder.selected;
        adUnitId = builder.adId;
        videoAdId = builder.videoAdId;
        itemsCount = builder.itemsCount;
        restUrl = builder.restUrl;
        iconText = builder.iconText;
        etag = builder.etag;
    }

    /** True for a taco without a key, which names no topic. */
    public static boolean isEmpty(Taco taco) {
        // A key that was never set stays null, and null counts as empty just like a zero-length
        // key.
        return taco.key == null || taco.key.isEmpty();
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    /** The article screen's title. */
    public String getTitle() {
        return name;
    }

    /** The article screen's subtitle: the topic's group. */
    public String getSubtitle() {
        return category;
    }

    public TopicType getType() {
        // Parses the stored string on every call instead of caching a TopicType.
        return TopicType.of(type);
    }

    /** External topics open outside the app. */
    public boolean isExternal() {
        // Compares case-insensitively against the raw string; String.equalsIgnoreCase returns
        // false for null, so a taco with no type is not external.
        return TopicType.Kind.EXTERNAL.getValue().equalsIgnoreCase(type);
    }

    /** Whether the user follows the topic. */
    public boolean isSelected() {
        return selected;
    }

    /**
     * The only mutator after build. The flag changes on this shared instance, and toString reports
     * the new value.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The glyph text of the topic's icon. */
    public String getIconText() {
        return iconText;
    }

    @Override
    public String toString() {
        return "Taco(key=" + key + ", name=" + name + ", type=" + type + ", category=" + category + ", selected=" + selected + ")";
    }

    public static class Builder {
        /**
         * Fields not set keep Java defaults: strings null, selected false, itemsCount 0.
         */
        private String name;
        private String key;
        private String type;
        private String category;
        private boolean selected;
        private String adId;
        private String videoAdId;
        private int itemsCount;
        private String restUrl;
        private String iconText;
        private String etag;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder adId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder videoAdId(String videoAdId) {
            this.videoAdId = videoAdId;
            return this;
        }

        public Builder itemsCount(int itemsCount) {
            this.itemsCount = itemsCount;
            return this;
        }

        public Builder restUrl(String restUrl) {
            this.restUrl = restUrl;
            return this;
        }

        public Builder iconText(String iconText) {
            this.iconText = iconText;
            return this;
        }

        public Builder etag(String etag) {
            this.etag = etag;
            return this;
        }

        /**
         * Can be called more than once; each call makes a separate taco from the builder's current
         * values.
         */
        public Taco build() {
            return new Taco(this);
        }
    }
}
