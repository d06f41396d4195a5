package com.jaltevio.discover

import com.jaltevio.renfrewshirelive.R

/** Texts of the discover and followed screens, from the app's R. */
object StringIds {
    val sections_icon = R.string.sections_icon
    val discover_followed_items_removed = R.string.discover_followed_items_removed
    val discover_followed_items_undo = R.string.discover_followed_items_undo
    val discover_tags_title = R.string.discover_tags_title
    val discover_followed_tags_empty = R.string.discover_followed_tags_empty
}
