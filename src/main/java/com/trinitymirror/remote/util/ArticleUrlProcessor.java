package com.trinitymirror.remote.util;

import java.net.URI;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a site URL. An article URL is on the given domain (or a subdomain of it) and its last path
 * segment ends in "-{digits}", e.g. https://www.example.com/news/local/some-headline-12345 has
 * article id "12345".
 */
public class ArticleUrlProcessor {

    private static final Pattern ARTICLE_ID = Pattern.compile("-(\\d+)$");

    private final String domain;
    private final String articleId;

    public ArticleUrlProcessor(String url, String siteDomain) {
        String host = "";
        String path = "";
        try {
            URI uri = new URI(url);
            host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
            path = uri.getPath() == null ? "" : uri.getPath();
        } catch (Exception e) {
            // A null or malformed URL has no domain and no article id.
        }
        domain = host;
        String site = siteDomain.toLowerCase(Locale.ROOT);
        boolean onSite = host.equals(site) || host.endsWith("." + site);
        String lastSegment = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        lastSegment = lastSegment.substring(lastSegment.lastIndexOf('/') + 1);
        Matcher matcher = ARTICLE_ID.matcher(lastSegment);
        articleId = onSite && matcher.find() ? matcher.group(1) : "";
    }

    /** The URL's host, lower case; "" when it has none. */
    public String getDomain() {
        return domain;
    }

    public boolean hasArticleId() {
        return !articleId.isEmpty();
    }

    /** "" when the URL is not an article URL. */
    public String getArticleId() {
        return articleId;
    }
}
