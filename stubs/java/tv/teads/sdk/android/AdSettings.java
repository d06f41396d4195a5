// Stand-in for the in-read video ad SDK (tv.teads.sdk.android), which is not served: the settings
// an in-read ad is loaded with.
package tv.teads.sdk.android;

public final class AdSettings {
    final boolean lightMode;
    final String pageUrl;

    private AdSettings(boolean lightMode, String pageUrl) {
        this.lightMode = lightMode;
        this.pageUrl = pageUrl;
    }

    public static final class Builder {
        private boolean lightMode;
        private String pageUrl;

        public Builder useLightMode() {
            lightMode = true;
            return this;
        }

        public Builder pageUrl(String url) {
            pageUrl = url;
            return this;
        }

        public AdSettings build() {
            return new AdSettings(lightMode, pageUrl);
        }
    }
}
