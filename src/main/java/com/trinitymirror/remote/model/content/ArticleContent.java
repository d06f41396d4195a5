package com.trinitymirror.remote.model.content;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * One block of an article body, or its lead media. The JSON "type" field picks the block class;
 * a type not listed here is read as ContentIgnored.
 */
public abstract class ArticleContent {

    private static final Map<String, Class<? extends ArticleContent>> TYPES = new HashMap<>();

    static {
        TYPES.put("paragraph", ContentParagraph.class);
        TYPES.put("image", ContentImage.class);
        TYPES.put("gallery", ContentGallery.class);
        TYPES.put("video", ContentVideo.class);
        TYPES.put("tweet", ContentTweet.class);
        TYPES.put("instagram", ContentInstagram.class);
        TYPES.put("embed", ContentEmbed.class);
        TYPES.put("live-event", ContentLiveEvent.class);
        TYPES.put("podcast", ContentPodcast.class);
        TYPES.put("factbox", ContentFactbox.class);
    }

    /**
     * Reads and writes ArticleContent and LeadMediaContent values as their block class. Every Moshi
     * that parses or stores an ArticleResponse needs it. A lead media of a block class that is not
     * lead media reads as null.
     */
    public static final JsonAdapter.Factory JSON_FACTORY = (type, annotations, moshi) -> {
        if (type != ArticleContent.class && type != LeadMediaContent.class) {
            return null;
        }
        return new BlockAdapter((Class<?>) type, moshi).nullSafe();
    };

    private String type;

    public String getType() {
        return type;
    }

    /** Whether the block carries what its mapping reads; invalid blocks fail the article's save. */
    public boolean isValid() {
        return type != null && !type.isEmpty();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(type=" + type + ")";
    }

    private static final class BlockAdapter extends JsonAdapter<ArticleContent> {
        private final Class<?> declared;
        private final Moshi moshi;

        BlockAdapter(Class<?> declared, Moshi moshi) {
            this.declared = declared;
            this.moshi = moshi;
        }

        @Override
        public ArticleContent fromJson(JsonReader reader) throws IOException {
            String kind = null;
            try (JsonReader peek = reader.peekJson()) {
                peek.beginObject();
                while (kind == null && peek.hasNext()) {
                    if (peek.nextName().equals("type") && peek.peek() == JsonReader.Token.STRING) {
                        kind = peek.nextString();
                    } else {
                        peek.skipValue();
                    }
                }
            }
            Class<? extends ArticleContent> blockClass = TYPES.getOrDefault(kind, ContentIgnored.class);
            if (!declared.isAssignableFrom(blockClass)) {
                reader.skipValue();
                return null;
            }
            return moshi.adapter(blockClass).fromJson(reader);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void toJson(JsonWriter writer, ArticleContent value) throws IOException {
            moshi.adapter((Class<ArticleContent>) value.getClass()).toJson(writer, value);
        }
    }
}
