package comments

/**
 * The sites whose comments the app counts, with the comment service's ids for each.
 */
object CommentSites {
    /**
     * siteName prefixes the comment container ids of bulk counts ("<siteName>-prod-<articleId>"),
     * siteId is the comment service's site and sectionId the publication of single counts.
     */
    class SiteInfo(val siteName: String, val siteId: String, val sectionId: String)

    private val localNews = SiteInfo("local-news", "local-news", "local-news")

    /** By the site name of the flavour config. */
    val sites: Map<String, SiteInfo> = mapOf("Local News" to localNews)

    /** By the host of the site's pages and the host its article content is served from. */
    val siteInfos: Map<String, SiteInfo> = mapOf("news.example" to localNews, "127.0.0.1" to localNews)
}
