package app.teaser2

import android.view.View

/**
 * An item of a list: its view together with its position.
 */
sealed class RecyclerItem {
    /**
     * Every item carries its view and position. Being data classes, equality compares the view and
     * the position together.
     */
    abstract val view: View
    abstract val position: Int

    data class Teaser(override val view: View, override val position: Int) : RecyclerItem()
    data class Comment(override val view: View, override val position: Int) : RecyclerItem()
    data class Bookmark(override val view: View, override val position: Int) : RecyclerItem()
    data class Tag(override val view: View, override val position: Int) : RecyclerItem()
}
