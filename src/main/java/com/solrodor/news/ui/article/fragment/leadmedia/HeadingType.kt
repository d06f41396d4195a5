package com.solrodor.news.ui.article.fragment.leadmedia

/** How the lead media heading is marked, read from the article's flag. */
enum class HeadingType {
    NONE, LIVE, BREAKING, EXCLUSIVE
}
