package com.trinitymirror.remote.util;

/**
 * Builds the content backend's URLs: {base}/{kind}/{id}?platform={platform}&version={version}.
 * The base URL is set once at app start.
 */
public final class UrlBuilder {

    private static String baseUrl = "";

    private UrlBuilder() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String buildArticleUrl(String base, String platform, String version, String articleId) {
        return build(base, "articles", articleId, platform, version);
    }

    /** The teaser list of one tag's topic. */
    public static String buildTagUrl(String base, String platform, String version, String tagId) {
        return build(base, "tags", tagId, platform, version);
    }

    /** The teaser list of one author's topic. */
    public static String buildAuthorListUrl(String base, String platform, String version, String authorId) {
        return build(base, "authors", authorId, platform, version);
    }

    /** The site page explaining affiliate links. */
    public static String buildAffiliateWarningUrl(String domain) {
        return "https://" + domain + "/affiliate-links";
    }

    private static String build(String base, String kind, String id, String platform, String version) {
        String root = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        return root + "/" + kind + "/" + id + "?platform=" + platform + "&version=" + version;
    }
}
