package com.jaltevio.bookmarksdb

/**
 * The type converters BookmarksDatabase registers. A bookmark row holds only strings and numbers,
 * which SQLite stores as they are, so there is nothing to convert.
 */
class BookmarksTypeConverters
