/*
 * Collects a topic's values through chained setters, each storing one field and returning the same
 * builder, then makes a Topic from them with build. The fields are package-private so that the
 * Topic constructor can read them directly.
 */
package database;

/**
 * Builds a Topic. Unset fields stay null, 0 or false, except selectable, which starts true.
 */
public class TopicBuilder {
    String name;
    String key;
    String type;
    String category;
    boolean defaultSelection;
    boolean userSelection;
    /**
     * Starts true, so a topic is selectable unless selectable(false) is called; the other booleans
     * start false.
     */
    boolean selectable = true;
    String adId;
    String videoAdId;
    String restUrl;
    int itemsCount;
    String etag;
    boolean deprecated;
    String iconText;

    /**
     * Setters do no checks, so null or empty text is stored as given.
     */
    public TopicBuilder name(String name) {
        this.name = name;
        return this;
    }

    public TopicBuilder key(String key) {
        this.key = key;
        return this;
    }

    public TopicBuilder type(String type) {
        this.type = type;
        return this;
    }

    public TopicBuilder category(String category) {
        this.category = category;
        return this;
    }

    public TopicBuilder defaultSelection(boolean defaultSelection) {
        this.defaultSelection = defaultSelection;
        return this;
    }

    public TopicBuilder userSelection(boolean userSelection) {
        this.userSelection = userSelection;
        return this;
    }

    public TopicBuilder selectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public TopicBuilder adId(String adId) {
        this.adId = adId;
        return this;
    }

    public TopicBuilder videoAdId(String videoAdId) {
        this.videoAdId = videoAdId;
        return this;
    }

    public TopicBuilder restUrl(String restUrl) {
        this.restUrl = restUrl;
        return this;
    }

    public TopicBuilder itemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
        return this;
    }

    public TopicBuilder etag(String etag) {
        this.etag = etag;
        return this;
    }

    public TopicBuilder deprecated(boolean deprecated) {
        this.deprecated = deprecated;
        return this;
    }

    public TopicBuilder iconText(String iconText) {
        this.iconText = iconText;
        return this;
    }

    /**
     * Each call makes a new Topic from the current values, so one builder can make several:
     * calling build, changing key and building again gives two topics that differ only in key.
     */
    public Topic build() {
        return new Topic(this);
    }
}
