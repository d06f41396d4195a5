package com.solrodor.news.utils

import java.util.Locale

/** Tells the site's own hosts (its domain and any subdomain of it) from other sites. */
class DomainChecker(siteDomain: String) {

    private val site = siteDomain.lowercase(Locale.ROOT).removePrefix("www.")

    /** [domain] is a URL's host; a link without one (a relative link) gets [whenBlank]. */
    fun isInternalDomain(domain: String, whenBlank: Boolean): Boolean {
        if (domain.isBlank()) return whenBlank
        val host = domain.lowercase(Locale.ROOT)
        return host == site || host.endsWith(".$site")
    }
}
