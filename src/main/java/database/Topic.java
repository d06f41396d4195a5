/*
 * Holds one topic's stored values in final fields, so a Topic cannot change after it is made;
 * every value is copied from a TopicBuilder.
 */
package database;

/**
 * One row of the "topics" table. TopicBuilder builds it; TopicStore reads and writes it.
 */
public class Topic {
    public final String name;
    public final String key;
    public final String type;
    public final String category;
    public final boolean defaultSelection;
    public final boolean userSelection;
    public final boolean selectable;
    public final String adId;
    public final String videoAdId;
    public final String restUrl;
    public final int itemsCount;
    public final String etag;
    public final boolean deprecated;
    public final String iconText;

    /**
     * Package-private, so code outside this package must go through TopicBuilder.build; later
     * changes to the builder do not affect a Topic already built.
     */
    Topic(TopicBuilder builder) {
        name = builder.name;
        key = builder.key;
        type = builder.type;
        category = builder.category;
        defaultSelection = builder.defaultSelection;
        userSelection = builder.userSelection;
        selectable = builder.selectable;
        adId = builder.adId;
        videoAdId = builder.videoAdId;
        restUrl = builder.restUrl;
        itemsCount = builder.itemsCount;
        etag = builder.etag;
        deprecated = builder.deprecated;
        iconText = builder.iconText;
    }
}
