package config;

/**
 * The build flavor's fixed settings: feature switches, site and publisher names, API details.
 * ResourceAppConfig reads each of them from resources.
 */
public interface FlavorConfig {

    boolean isBookmarksEnabled();

    boolean isCommentingEnabled();

    boolean isAdsEnabled();

    boolean isLiveEnabled();

    boolean isLoadingIndicatorEnabled();

    boolean isPodcastsEnabled();

    boolean isImageAlternatesEnabled();

    /** The main screen's flavor feature switch. */
    boolean isEnabled();

    String getApiVersion();

    int getVersionCode();

    String getAnalyticsOwnerSite();

    String getAnalyticsAppName();

    String getPublisherName();

    String getPublisherPrefix();

    String getPlatform();

    int getPublicationId();

    String getBrightcoveAccountId();

    String getFacebookClientToken();

    String getFacebookAppId();

    String getApplicationId();

    TeaserListSpans getTeaserListSpans();

    ImageSizeConfig imageSizeConfig();

    String podcastsEndpoint();

    String siteName();

    String siteId();

    String siteCode();

    String flavorName();

    String appStore();

    String publisher();

    final class TeaserListSpans {
        public final int spanCount;
        public final int largeTeaserSpanSize;
        public final int smallTeaserSpanSize;

        public TeaserListSpans(int spanCount, int largeTeaserSpanSize, int smallTeaserSpanSize) {
            this.spanCount = spanCount;
            this.largeTeaserSpanSize = largeTeaserSpanSize;
            this.smallTeaserSpanSize = smallTeaserSpanSize;
        }
    }

    /**
     * The screen is split into screenParts; an image may take widthParts of its width and
     * heightParts of its height.
     */
    final class ImageSizeConfig {
        private final int screenParts;
        private final int widthParts;
        private final int heightParts;

        public ImageSizeConfig(int screenParts, int widthParts, int heightParts) {
            this.screenParts = screenParts;
            this.widthParts = widthParts;
            this.heightParts = heightParts;
        }

        public int screenParts() {
            return screenParts;
        }

        public int widthParts() {
            return widthParts;
        }

        public int heightParts() {
            return heightParts;
        }
    }
}
