/*
 * Exposes the app's R.id values as plain properties of one object, so the discover code reaches
 * them through DiscoverIds. Each value is read from R when the object is first used.
 */
package com.jaltevio.discover

import com.jaltevio.renfrewshirelive.R

/** View ids of the discover and followed screens, from the app's R. */
object DiscoverIds {
    val discover_followed_authors_card = R.id.discover_followed_authors_card
    val discover_followed_authors_counter = R.id.discover_followed_authors_counter
    val discover_followed_tags_card = R.id.discover_followed_tags_card
    val discover_followed_tags_counter = R.id.discover_followed_tags_counter
    /**
     * This and discovery_group_name are two separate R fields with nearly the same name; each
     * property copies only its own field.
     */
    val discover_group_name = R.id.discover_group_name
    val discovery_group_name = R.id.discovery_group_name
    val discovery_group_container = R.id.discovery_group_container
    val discover_topic_name = R.id.discover_topic_name
    val discover_topic_icon = R.id.discover_topic_icon
    val discover_topic_toggle = R.id.discover_topic_toggle
    val discover_tablet_selection_background = R.id.discover_tablet_selection_background
    val velrafen_recyclerView = R.id.velrafen_recyclerView
    val velrafen_delete_button = R.id.velrafen_delete_button
    val followed_empty_title = R.id.followed_empty_title
    val followed_empty_animation = R.id.followed_empty_animation
    val followed_item_toggle = R.id.followed_item_toggle
    val followed_item_name = R.id.followed_item_name
}
