/*
 * Pairs a View with its ContentViewModel. Sealed, so a when over items covers exactly media
 * buttons and teasers.
 */
package app.media.item

import android.view.View
import viewmodel.MediaViewModel.ContentViewModel

sealed class ViewItem {
    abstract val viewModel: ContentViewModel

    data class MediaButton(
        val view: View,
        override val viewModel: ContentViewModel
    ) : ViewItem()

    data class Teaser(
        val view: View,
        override val viewModel: ContentViewModel
    ) : ViewItem()
}
