package com.trinitymirror.remote.model.content;

/**
 * A block the app does not show; it is skipped when the body is saved.
 */
public class ContentIgnored extends ArticleContent {
    /** Kept when the JSON has no data, so the kind reads as null. */
    private Data data = new Data();

    public Data getData() {
        return data;
    }

    public static class Data {
        private String kind;

        public String getKind() {
            return kind;
        }
    }
}
