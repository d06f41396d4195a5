/*
 * Implements every tracker group as a private object whose methods go through record, except
 * flush, which only logs the count. record appends a named Event to a bounded deque guarded by its
 * own lock and logs it through Timber. The getters return the same instances on each call, and
 * initialize stores the Config and records the package name, site name and app version. Reading
 * events takes a snapshot under the same lock, so callers never see the deque change while they
 * iterate.
 */
package analytics

import android.content.Context
import io.reactivex.Completable
import timber.log.Timber

/**
 * Records every analytics event in memory (the last [MAX_EVENTS]) and logs it; no analytics SDK is
 * linked, so [events] is where the app's tracking can be observed.
 */
class AnalyticsModuleImpl(context: Context) : AnalyticsModule {

    /** One tracked call: the event name and the values it carried. */
    data class Event(val name: String, val values: List<Any?>)

    /**
     * The package name is captured once here, so the Context itself is not kept by this object.
     */
    private val appId = context.packageName
    /**
     * Bounded by MAX_EVENTS in record; every read and write of it locks on this deque.
     */
    private val recorded = ArrayDeque<Event>()

    /** Set by [initialize]. */
    var config: AnalyticsModule.Config? = null
        /**
         * Only initialize writes it; until the Completable from initialize is subscribed it stays
         * null.
         */
        private set

    /** The recorded events, oldest first. */
    val events: List<Event>
        get() = synchronized(recorded) { recorded.toList() }

    /**
     * Builds the Event before taking the lock and logs after releasing it, so only the deque
     * update is synchronized and log order between threads may differ from record order.
     */
    private fun record(name: String, vararg values: Any?) {
        // toList copies the vararg values, so the stored Event does not change with the caller's
        // array.
        val event = Event(name, values.toList())
        synchronized(recorded) {
            recorded.addLast(event)
            // Keeps at most MAX_EVENTS: with 200 held, the 201st event evicts the oldest, so the
            // deque holds 200 after each call.
            if (recorded.size > MAX_EVENTS) recorded.removeFirst()
        }
        // Logs the name followed by the value list, e.g. analytics: tag_tap [a1, Sport].
        Timber.d("analytics: %s %s", name, event.values)
    }

    /**
     * fromAction defers the work to subscription, so initialize without a subscriber leaves config
     * null and records nothing; each further subscription stores the config again and records
     * another initialize event.
     */
    override fun initialize(config: AnalyticsModule.Config): Completable = Completable.fromAction {
        this.config = config
        record("initialize", appId, config.siteName, config.appVersion)
    }

    /**
     * Created with the module and never replaced, like the other tracker objects below.
     */
    private val tracker = object : AnalyticsModule.Tracker {
        override fun track(articleId: String?) = record("article_view", articleId)
        // orEmpty turns a null name into an empty one, so the event is still recorded rather than
        // failing.
        override fun sendEvent(name: String?) = record(name.orEmpty())
        // Records nothing itself; reading events for the count takes the lock and copies the
        // deque.
        override fun flush() {
            Timber.d("analytics: flush, %d events recorded", events.size)
        }
        override fun trackArticleOpened(url: String?, title: String?, authors: String?, section: String?) =
            record("article_opened", url, title, authors, section)
        override fun trackArticleClosed(url: String?) = record("article_closed", url)
        override fun trackArticleClicked(articleId: String?) = record("article_clicked", articleId)
        override fun trackArticleOpenedInSection(articleId: String?, section: String?) =
            record("article_opened_in_section", articleId, section)
        override fun trackTagTap(articleId: String?, tagName: String?) = record("tag_tap", articleId, tagName)
        override fun trackTagSelected(tagId: String?) = record("tag_selected", tagId)
        override fun trackBookmarkCount(count: Int) = record("bookmark_count", count)
        override fun trackBookmarkRemoved(articleId: String?) = record("bookmark_removed", articleId)
        override fun trackFollow(authorId: String?) = record("author_follow", authorId)
        override fun trackUnfollow(authorId: String?) = record("author_unfollow", authorId)
        override fun trackFollowedAuthors(authorIds: String?) = record("followed_authors", authorIds)
        override fun trackPrimaryShare(articleId: String?) = record("share_primary", articleId)
        override fun trackSecondaryShare(articleId: String?) = record("share_secondary", articleId)
        // The depth enum and the untyped publishDate and contentType are stored as the objects
        // passed, not converted to text.
        override fun trackScrollDepth(
            title: String?, section: String?, authors: String?, publishDate: Any?,
            contentType: Any?, depth: AnalyticsModule.ScrollDepth?, url: String?
        ) = record("scroll_depth", title, section, authors, publishDate, contentType, depth, url)
    }

    private val articleTracker = object : AnalyticsModule.ArticleTracker {
        override fun trackOpened(route: String?) = record("deeplink_article_opened", route)
        override fun onInvalidUrl(articleId: String?, url: String?) = record("article_invalid_url", articleId, url)
        override fun onArticleNotFound(articleId: String?) = record("article_not_found", articleId)
        // The Throwable is stored as its toString text, so the event holds no reference to the
        // exception; a null error or status is recorded as null.
        override fun onArticleLoadError(articleId: String?, error: Throwable?, httpStatusCode: Int?) =
            record("article_load_error", articleId, error?.toString(), httpStatusCode)
    }

    private val mainTracker = object : AnalyticsModule.MainTracker {
        override fun trackOpened(route: String?) = record("deeplink_main_opened", route)
        override fun trackRefresh() = record("main_refresh")
    }

    private val detailsTracker = object : AnalyticsModule.DetailsTracker {
        override fun trackShown() = record("details_shown")
    }

    private val galleryTracker = object : AnalyticsModule.GalleryTracker {
        override fun trackPhotoGalleryView(topicName: String?, slug: String?) = record("gallery_view", topicName, slug)
    }

    private val discover = object : AnalyticsModule.DiscoverTracker {
        override fun trackDiscoverViewed() = record("discover_viewed")
        override fun trackTopicSelected(name: String?) = record("discover_topic_selected", name)
        override fun trackTopicFollowed(name: String?) = record("discover_topic_followed", name)
        override fun trackTopicUnfollowed(name: String?) = record("discover_topic_unfollowed", name)
        override fun trackTagFollowed(name: String?) = record("discover_tag_followed", name)
        override fun trackTagUnfollowed(name: String?) = record("discover_tag_unfollowed", name)
        override fun trackTagsCleared() = record("discover_tags_cleared")
        override fun trackTagOpened(name: String?) = record("discover_tag_opened", name)
    }

    private val eventPublisher = object : AnalyticsModule.EventPublisher {
        override fun trackDeepLink(url: String?) = record("deeplink", url)
    }

    private val bookmarksTracker = object : AnalyticsModule.BookmarksTracker {
        override fun bookmarkArticle(articleId: String?) = record("article_bookmarked", articleId)
        override fun unbookmarkArticle(articleId: String?) = record("article_unbookmarked", articleId)
    }

    private val themeEvents = object : AnalyticsModule.ThemeEvents {
        override fun lightTheme() = record("theme_light")
        override fun darkTheme() = record("theme_dark")
        override fun systemTheme() = record("theme_system")
    }

    private val topicAnalytics = object : AnalyticsModule.TopicAnalytics {
        override fun trackTopicOpened(key: String?, name: String?) = record("topic_opened", key, name)
    }

    private val topicTracker = object : AnalyticsModule.TopicTracker {
        override fun trackOpen(topicKey: String?) = record("topic_detail_opened", topicKey)
    }

    private val eventTracker = object : AnalyticsModule.EventTracker {
        override fun trackTopic(key: String?, name: String?) = record("topic_viewed", key, name)
        // Recorded like any other event; this class keeps no timer.
        override fun resetTimer() = record("engagement_timer_reset")
    }

    private val settingsEvents = object : AnalyticsModule.SettingsEvents {
        override fun privacyOpened() = record("settings_privacy")
        override fun termsOpened() = record("settings_terms")
        override fun feedbackOpened() = record("settings_feedback")
        override fun commentingRulesOpened() = record("settings_commenting_rules")
        override fun profileOpened() = record("settings_profile")
        override fun termsAndConditionsOpened() = record("settings_terms_and_conditions")
        override fun rateAppOpened() = record("settings_rate_app")
        override fun shareOpened() = record("settings_share")
        override fun settingsItemOpened() = record("settings_item")
        override fun notificationsOpened() = record("settings_notifications")
        override fun editorialComplaintOpened() = record("settings_editorial_complaint")
        override fun signOutOpened() = record("settings_sign_out")
    }

    private val accountEvents = object : AnalyticsModule.AccountEvents {
        override fun cmpOpened() = record("account_cmp")
        override fun accountOpened() = record("account_opened")
        override fun refreshOpened() = record("account_refresh")
    }

    private val developerEvents = object : AnalyticsModule.DeveloperEvents {
        override fun developerOptionsOpened() = record("developer_options")
    }

    private val chartbeat = object : AnalyticsModule.Chartbeat {
        // The id, name and group are recorded as given; no user state is kept here.
        override fun setUser(id: String?, name: String?, group: String?) = record("chartbeat_user", id, name, group)
    }

    /**
     * Each getter returns the instance created at construction, so callers may hold on to a group.
     */
    override fun getTracker(): AnalyticsModule.Tracker = tracker
    override fun getArticleTracker(): AnalyticsModule.ArticleTracker = articleTracker
    override fun getMainTracker(): AnalyticsModule.MainTracker = mainTracker
    override fun getDetailsTracker(): AnalyticsModule.DetailsTracker = detailsTracker
    override fun getGalleryTracker(): AnalyticsModule.GalleryTracker = galleryTracker
    override fun getDiscover(): AnalyticsModule.DiscoverTracker = discover
    override fun getEventPublisher(): AnalyticsModule.EventPublisher = eventPublisher
    override fun getBookmarksTracker(): AnalyticsModule.BookmarksTracker = bookmarksTracker
    override fun themeEvents(): AnalyticsModule.ThemeEvents = themeEvents
    override fun topicAnalytics(): AnalyticsModule.TopicAnalytics = topicAnalytics
    override fun topicTracker(): AnalyticsModule.TopicTracker = topicTracker
    override fun eventTracker(): AnalyticsModule.EventTracker = eventTracker
    override fun settingsEvents(): AnalyticsModule.SettingsEvents = settingsEvents
    override fun accountEvents(): AnalyticsModule.AccountEvents = accountEvents
    override fun developerEvents(): AnalyticsModule.DeveloperEvents = developerEvents
    override fun chartbeat(): AnalyticsModule.Chartbeat = chartbeat

    companion object {
        /**
         * Caps the recorded history; raising it keeps more events in memory for as long as this
         * module lives.
         */
        const val MAX_EVENTS = 200
    }
}
