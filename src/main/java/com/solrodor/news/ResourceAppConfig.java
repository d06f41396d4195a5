/*
 * Implements FlavorConfig by looking up boolean, integer and string resources through the
 * Resources taken from the constructor's Context, so most answers follow the bundled resource set
 * and the current configuration. Two getters bundle three integer resources into TeaserListSpans
 * or ImageSizeConfig, getPublisherPrefix is derived from getPublisherName, and getApplicationId
 * returns a literal.
 */
package com.solrodor.news;

import android.content.Context;
import android.content.res.Resources;

import com.jaltevio.renfrewshirelive.R;

import config.FlavorConfig;

public class ResourceAppConfig implements FlavorConfig {
    /**
     * Each getter queries this on every call, so nothing is cached and a missing resource ID
     * surfaces as Resources.NotFoundException only when that getter runs.
     */
    private final Resources resources;

    public ResourceAppConfig(Context context) {
        // Only the Resources are kept; the Context itself is not retained.
        resources = context.getResources();
    }

    @Override
    public boolean isBookmarksEnabled() {
        return resources.getBoolean(R.bool.bookmarks_enabled);
    }

    @Override
    public boolean isCommentingEnabled() {
        return resources.getBoolean(R.bool.commenting_enabled);
    }

    @Override
    public String getApiVersion() {
         return resources.getString(R.string.api_version);
    }

    @Override
    public String getAnalyticsOwnerSite() {
        return resources.getString(R.string.google_analytics_owner_site);
    }

    @Override
    public String getPublisherName() {
        return resources.getString(R.string.publisher_name);
    }

    @Override
    public String getAnalyticsAppName() {
        return resources.getString(R.string.google_analytics_app_name);
    }

    @Override
    public FlavorConfig.TeaserListSpans getTeaserListSpans() {
        // Arguments are read in the order span count, large-teaser span size, small-teaser span
        // size, which must match the TeaserListSpans constructor's parameter order.
        return new FlavorConfig.TeaserListSpans(
                resources.getInteger(R.integer.teaser_list_span_count),
                resources.getInteger(R.integer.teaser_list_span_size_large_teaser),
                resources.getInteger(R.integer.teaser_list_span_size_small_teaser)
        );
    }

    @Override
    public String getPlatform() {
       return resources.getString(R.string.config_platform);
    }

    @Override
    public int getPublicationId() {
        // getInteger returns the resource as an int; no range check is applied to the publication
        // ID.
        return resources.getInteger(R.integer.config_publication_id);
    }

    @Override
    public boolean isImageAlternatesEnabled() {
    return resources.getBoolean(R.bool.image_alternates_enabled);
    }

    @Override
    public String getBrightcoveAccountId() {
      return resources.getString(R.string.brightcove_account_id);
    }

    @Override
    public String getPublisherPrefix() {
        // Built from getPublisherName on each call: a publisher name of "abc" yields "abc:".
        return getPublisherName() + ":";
    }

    @Override
    public boolean isPodcastsEnabled() {
        return resources.getBoolean(R.bool.podcasts_enabled);
    }

    @Override
    public String getFacebookClientToken() {
        return resources.getString(R.string.facebook_client_token);
    }

    @Override
    public String getFacebookAppId() {
        return resources.getString(R.string.facebook_app_id);
    }

    @Override
    public String getApplicationId() {
        // A fixed literal, so unlike the other string getters it does not change with resources or
        // configuration.
        return "com.jaltevio.renfrewshirelive";
    }

    @Override
    public boolean isAdsEnabled() {
        return resources.getBoolean(R.bool.flavor_ads_enabled);
    }

    @Override
    public boolean isLiveEnabled() {
        return resources.getBoolean(R.bool.flavor_live_enabled);
    }

    @Override
    public boolean isLoadingIndicatorEnabled() {
        return resources.getBoolean(R.bool.flavor_loading_indicator_enabled);
    }

    @Override
    public boolean isEnabled() {
        return resources.getBoolean(R.bool.flavor_feature_enabled);
    }

    @Override
    public int getVersionCode() {
        // Comes from an integer resource, not from the installed package's version code.
        return resources.getInteger(R.integer.flavor_version_code);
    }

    @Override
    public FlavorConfig.ImageSizeConfig imageSizeConfig() {
        // Three separate integer resources, passed in the order screen parts, width parts, height
        // parts.
        return new FlavorConfig.ImageSizeConfig(
                resources.getInteger(R.integer.flavor_image_screen_parts),
                resources.getInteger(R.integer.flavor_image_width_parts),
                resources.getInteger(R.integer.flavor_image_height_parts)
        );
    }

    @Override
    public String podcastsEndpoint() {
        return resources.getString(R.string.flavor_podcasts_endpoint);
    }

    @Override
    public String siteName() {
        return resources.getString(R.string.flavor_site_name);
    }

    @Override
    public String siteId() {
        return resources.getString(R.string.flavor_site_id);
    }

    @Override
    public String siteCode() {
        return resources.getString(R.string.flavor_site_code);
    }

    @Override
    public String flavorName() {
        return resources.getString(R.string.flavor_name);
    }

    @Override
    public String appStore() {
        return resources.getString(R.string.flavor_app_store);
    }

    @Override
    public String publisher() {
        return resources.getString(R.string.flavor_publisher);
    }
}
