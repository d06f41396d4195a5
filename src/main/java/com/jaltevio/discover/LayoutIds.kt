package com.jaltevio.discover

import com.jaltevio.renfrewshirelive.R

/** Layouts of the discover and followed screens, from the app's R. */
object LayoutIds {
    val discover_topic_item = R.layout.discover_topic_item
    val fragment_followed_item = R.layout.fragment_followed_item
    val followed_author_item = R.layout.followed_author_item
    val followed_tag_item = R.layout.followed_tag_item
    val followed_item_bottom_spacing_item = R.layout.followed_item_bottom_spacing_item
}
