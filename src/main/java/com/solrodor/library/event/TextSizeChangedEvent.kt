package com.solrodor.library.event

/** Posted when the reader picks a new article text size. */
data class TextSizeChangedEvent(val textSize: Int)
