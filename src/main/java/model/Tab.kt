package model

/** The main screen's destinations. */
enum class Tab { TOPICS, DISCOVER, BOOKMARKS, ACCOUNT }
