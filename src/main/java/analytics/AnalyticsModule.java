/*
 * Declares the analytics surface the app codes against: a Config is passed to initialize at
 * start-up, after which each screen fetches the tracker group for its area from a getter and calls
 * its event methods. The general Tracker also serves as a ScrollTracker and a ScreenTracker, so
 * one object can be passed wherever any of the three is expected. ScrollDepth and Config are the
 * value types the groups share.
 */
package analytics;

import bundle.ValueSource;
import io.reactivex.Completable;
import tracking.ScreenTracker;

/**
 * The app's analytics: one tracker for article and bookmark events plus one group per screen.
 * AnalyticsModuleImpl records every event; no analytics SDK is linked.
 */
public interface AnalyticsModule {

    /**
     * In AnalyticsModuleImpl the config is stored and an initialize event recorded only when the
     * returned Completable is subscribed.
     */
    Completable initialize(Config config);

    Tracker getTracker();

    ArticleTracker getArticleTracker();

    MainTracker getMainTracker();

    DetailsTracker getDetailsTracker();

    GalleryTracker getGalleryTracker();

    DiscoverTracker getDiscover();

    EventPublisher getEventPublisher();

    BookmarksTracker getBookmarksTracker();

    ThemeEvents themeEvents();

    TopicAnalytics topicAnalytics();

    TopicTracker topicTracker();

    EventTracker eventTracker();

    SettingsEvents settingsEvents();

    AccountEvents accountEvents();

    DeveloperEvents developerEvents();

    Chartbeat chartbeat();

    interface ScrollTracker {
        void track(String articleId);
    }

    /**
     * An implementation must provide the scroll track call and ScreenTracker's methods as well as
     * the general event methods declared here.
     */
    interface Tracker extends ScrollTracker, ScreenTracker {
        /**
         * The event carries only its name, with no values.
         */
        void sendEvent(String name);

        void flush();

        /**
         * Opening is reported with url, title, authors and section, while closing is reported by
         * url alone.
         */
        void trackArticleOpened(String url, String title, String authors, String section);

        void trackArticleClosed(String url);

        void trackArticleClicked(String articleId);

        void trackArticleOpenedInSection(String articleId, String section);

        void trackTagTap(String articleId, String tagName);

        void trackTagSelected(String tagId);

        void trackBookmarkCount(int count);

        void trackBookmarkRemoved(String articleId);

        void trackFollow(String authorId);

        void trackUnfollow(String authorId);

        /**
         * The followed authors arrive as a single string, not as a list of ids.
         */
        void trackFollowedAuthors(String authorIds);

        void trackPrimaryShare(String articleId);

        void trackSecondaryShare(String articleId);

        /** publishDate and contentType are recorded as they come from the article. */
        void trackScrollDepth(String title, String section, String authors, Object publishDate,
                              Object contentType, ScrollDepth depth, String url);
    }

    /**
     * Reports how an article route was opened and why an article could not be shown: an invalid
     * url, a missing article or a load error.
     */
    interface ArticleTracker {
        void trackOpened(String route);

        void onInvalidUrl(String articleId, String url);

        void onArticleNotFound(String articleId);

        /**
         * httpStatusCode is a boxed Integer, so callers can pass null when the failure has no HTTP
         * status.
         */
        void onArticleLoadError(String articleId, Throwable error, Integer httpStatusCode);
    }

    /**
     * Has the same trackOpened signature as ArticleTracker; AnalyticsModuleImpl records the two
     * under different event names, so pick the group by where the route leads.
     */
    interface MainTracker {
        void trackOpened(String route);

        void trackRefresh();
    }

    interface DetailsTracker {
        void trackShown();
    }

    interface GalleryTracker {
        void trackPhotoGalleryView(String topicName, String slug);
    }

    interface DiscoverTracker {
        void trackDiscoverViewed();

        void trackTopicSelected(String name);

        void trackTopicFollowed(String name);

        void trackTopicUnfollowed(String name);

        void trackTagFollowed(String name);

        void trackTagUnfollowed(String name);

        void trackTagsCleared();

        void trackTagOpened(String name);
    }

    interface EventPublisher {
        void trackDeepLink(String url);
    }

    interface BookmarksTracker {
        void bookmarkArticle(String articleId);

        void unbookmarkArticle(String articleId);
    }

    interface ThemeEvents {
        void lightTheme();

        void darkTheme();

        void systemTheme();
    }

    interface TopicAnalytics {
        void trackTopicOpened(String key, String name);
    }

    interface TopicTracker {
        void trackOpen(String topicKey);
    }

    interface EventTracker {
        void trackTopic(String key, String name);

        void resetTimer();
    }

    interface SettingsEvents {
        void privacyOpened();

        void termsOpened();

        void feedbackOpened();

        void commentingRulesOpened();

        void profileOpened();

        void termsAndConditionsOpened();

        void rateAppOpened();

        void shareOpened();

        void settingsItemOpened();

        void notificationsOpened();

        void editorialComplaintOpened();

        void signOutOpened();
    }

    interface AccountEvents {
        void cmpOpened();

        void accountOpened();

        void refreshOpened();
    }

    interface DeveloperEvents {
        void developerOptionsOpened();
    }

    interface Chartbeat {
        void setUser(String id, String name, String group);
    }

    /** Handed to the screen that asks for sign-in; the sign-in flow reports through it. */
    interface SsoAnalytics {
    }

    /**
     * Declared in ascending order of depth, so ordinal comparison follows how far the reader
     * scrolled; the steps are none, 10, 25, 75, 90 and 100 percent.
     */
    enum ScrollDepth {
        SCROLL_NONE, SCROLL_10_PERCENT, SCROLL_25_PERCENT, SCROLL_75_PERCENT, SCROLL_90_PERCENT,
        SCROLL_100_PERCENT
    }

    /** Site and app identity given once at start-up. */
    final class Config {
        /**
         * Every field is public and final, set once by the constructor with no checks, so a Config
         * cannot change after construction.
         */
        public final String siteName;
        public final String siteId;
        public final String siteCode;
        public final String chartbeatId;
        public final String chartbeatDomain;
        public final String advertisingId;
        public final String flavorName;
        public final String platform;
        public final String appStore;
        public final String appDomain;
        public final String appVersion;
        public final String publisher;
        public final boolean comscoreEnabled;
        public final boolean dotmetricsEnabled;
        public final ValueSource user;

        /**
         * Arguments follow the field order above: twelve strings, then the two flags, then the
         * user source.
         */
        public Config(String siteName, String siteId, String siteCode, String chartbeatId,
                      String chartbeatDomain, String advertisingId, String flavorName, String platform,
                      String appStore, String appDomain, String appVersion, String publisher,
                      boolean comscoreEnabled, boolean dotmetricsEnabled, ValueSource user) {
            this.siteName = siteName;
            this.siteId = siteId;
            this.siteCode = siteCode;
            this.chartbeatId = chartbeatId;
            this.chartbeatDomain = chartbeatDomain;
            this.advertisingId = advertisingId;
            this.flavorName = flavorName;
            this.platform = platform;
            this.appStore = appStore;
            this.appDomain = appDomain;
            this.appVersion = appVersion;
            this.publisher = publisher;
            this.comscoreEnabled = comscoreEnabled;
            this.dotmetricsEnabled = dotmetricsEnabled;
            this.user = user;
        }
    }
}
