package com.solrodor.news.utils

import com.jaltevio.model.Author

object AnalyticsUtils {
    /** Author names for tracking, for example "A, B"; authors without a name are left out. */
    @JvmStatic
    fun format(authors: List<Author>?): String = authors.orEmpty().mapNotNull { it.name }.joinToString(", ")
}
