package com.jaltevio.model

/**
 * Body block types and video players, by the type string the backend and the content rows carry.
 */
enum class ContentType(private val value: String) {
    PARAGRAPH("paragraph"),
    IMAGE("image"),
    PHOTO_GALLERY("gallery"),
    VIDEO("video"),
    TWITTER("tweet"),
    INSTAGRAM("instagram"),
    EMBEDDED("embed"),
    LIVE_EVENT("live-event"),
    FACTBOX("factbox"),
    YOUTUBE_VIDEO("youtube"),
    BRIGHTCOVE_VIDEO("brightcove"),
    JW_VIDEO("jwplayer");

    /** Case is ignored: Content(PARAGRAPH.name) is a paragraph. */
    fun matches(type: String?): Boolean = value.equals(type, ignoreCase = true)
}
