package viewmodel

import media.MediaItem

/** What a media list shows for one item. */
sealed class MediaViewModel {
    abstract val item: MediaItem

    /** An item of the list, at [position]. */
    data class ContentViewModel(override val item: MediaItem, val position: Int) : MediaViewModel()
}
