/*
 * Picks from the posterSources property a URI whose scheme is exactly "https". If the value is not
 * a HashSet, or no element is a URI with that scheme, the result is null.
 */
package com.solrodor.news.utils

import java.net.URI

object PosterUrls {

    @JvmStatic
    fun getHttpsPosterUrl(properties: Map<String, Any?>): String? =
        when (val posterUrls = properties["posterSources"]) {
            is HashSet<*> -> {
                posterUrls
                    .mapNotNull { it as? URI }
                    .find { "https" == it.scheme }
                    ?.toString()
            }
            else -> null

        }
}
