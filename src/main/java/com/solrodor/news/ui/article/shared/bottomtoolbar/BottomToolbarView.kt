/*
 * Lays out article toolbar items as equal-width cells in a horizontal row and reports taps as one
 * stream of item ids. ToolbarItemFactory builds four items (share, bookmark, comments, text
 * resize), loading icons through ArticleStyleLoader and ThemedDrawables. The bookmark icon is a
 * StateListDrawable that switches on the activated state. Callers pass the factory's list to
 * setItems and then read clicks. The factory's visibility and activation helpers find children by
 * position, so they rely on the order createItems returns and on setItems having already run.
 */
package com.solrodor.news.ui.article.shared.bottomtoolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat
import androidx.core.view.isVisible
import articlestyle.ArticleStyleLoader
import com.google.android.material.elevation.ElevationOverlayProvider
import com.jaltevio.renfrewshirelive.R
import io.reactivex.Observable
import app.rx.view.clicks
import theming.ThemedDrawables
import app.ui.toolbar.ToolbarItemView
import app.android.isDarkMode

class BottomToolbarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Holds one click observable per added item, each mapped to that item's id; setItems clears
     * and refills it.
     */
    private val clickSources: MutableList<Observable<Int>> = ArrayList()
    /**
     * Lazy, so the dimension is read when the first item is laid out rather than during
     * construction.
     */
    private val itemHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.article_bottom_toolbar_height) }

    init {
        orientation = HORIZONTAL
        // In dark mode the background becomes the surface colour with an elevation overlay, using
        // the viewMargin dimension as the elevation; in light mode the background is left
        // unchanged.
        if (context.isDarkMode()) {
            val elevation = resources.getDimensionPixelSize(R.dimen.viewMargin).toFloat()
            val backgroundColor = ElevationOverlayProvider(context).compositeOverlayWithThemeSurfaceColorIfNeeded(elevation)
            setBackgroundColor(backgroundColor)
        }
    }

    private fun addItem(item: ToolbarItem, articleStyle: String) {
        val view = createItemView(item, articleStyle)
        // Mapping each click to the item's id lets the merged clicks stream show which item was
        // tapped.
        clickSources.add(view.clicks().map { item.id })
        addView(view, createItemLayoutParams())
    }

    private fun createItemLayoutParams(): LayoutParams {
        // A width of 0 with weight 1 makes every item take an equal share of the row; four items
        // each get a quarter of the width.
        return LayoutParams(0, itemHeight).apply {
            weight = 1f
        }
    }

    private fun createItemView(item: ToolbarItem, articleStyle: String): ToolbarItemView {
        return ToolbarItemView(context, null).apply {
            id = item.id
            // The label must be non-null here or this throws NullPointerException, even though
            // ToolbarItem allows null.
            setLabel(item.label!!)
            applyArticleStyle(item.drawable, articleStyle)
            contentDescription = item.contentDescription
            TooltipCompat.setTooltipText(this, item.tooltip)
        }
    }

    /**
     * Clearing both the click sources and the child views keeps clickSources in step with the
     * children, so old items neither show nor emit.
     */
    fun setItems(items: List<ToolbarItem>, articleStyle: String) {
        clickSources.clear()
        removeAllViews()
        items.forEach { addItem(it, articleStyle) }
    }

    /**
     * The getter merges the current sources on each access, so a subscription only covers items
     * present when it was read; after setItems, subscribers must read clicks again.
     */
    val clicks: Observable<Int> get() = Observable.merge(clickSources)

    object ToolbarItemFactory {

        private fun createItem(
            context: Context,
            @IdRes id: Int,
            @StringRes labelId: Int,
            @StringRes descriptionId: Int,
            @StringRes tooltipId: Int,
            @DrawableRes drawableId: Int,
            articleStyle: String
        ): ToolbarItem {
            // The style loader is given getThemedDrawable as the function it calls with a context,
            // a drawable id and an attribute id.
            val drawable = ArticleStyleLoader(articleStyle).getDrawable(context, drawableId, ::getThemedDrawable)
            return buildItem(context, id, labelId, descriptionId, tooltipId, drawable)
        }

        private fun createBookmarkDrawable(context: Context, articleStyle: String): StateListDrawable {
            val styleLoader = ArticleStyleLoader(articleStyle)
            val bookmarkedDrawable = styleLoader.getDrawable(context, R.drawable.ic_bottom_toolbar_bookmarked) { _context, drawableId, attrId ->
                getThemedDrawable(_context, drawableId, attrId)
            }
            val normalDrawable = styleLoader.getDrawable(context, R.drawable.ic_bottom_toolbar_unbookmarked) { _context, drawableId, attrId ->
                getThemedDrawable(_context, drawableId, attrId)
            }

            // The activated state shows the bookmarked icon and the non-activated state shows the
            // outline; the new icon fades in over the long animation time and the old one fades
            // out over the short time.
            return StateListDrawable().apply {
                setEnterFadeDuration(context.resources.getInteger(android.R.integer.config_longAnimTime))
                setExitFadeDuration(context.resources.getInteger(android.R.integer.config_shortAnimTime))
                addState(intArrayOf(android.R.attr.state_activated), bookmarkedDrawable)
                addState(intArrayOf(-android.R.attr.state_activated), normalDrawable)
            }
        }

        private fun getThemedDrawable(context: Context, @DrawableRes drawableId: Int, @AttrRes attrId: Int): Drawable {
            return ThemedDrawables.createThemedDrawable(context, drawableId, attrId)
        }

        private fun buildItem(
            context: Context,
            @IdRes id: Int,
            @StringRes labelId: Int,
            @StringRes descriptionId: Int,
            @StringRes tooltipId: Int,
            drawable: Drawable?
        ): ToolbarItem {
            // The drawable!! throws if the style loader returned null for an icon.
            return ToolbarItem(id,
                context.getString(labelId),
                context.getString(descriptionId),
                context.getString(tooltipId),
                drawable!!)
        }

        // The order matters: the helpers below reach bookmark at child 1 and comments at child 2.
        // Bookmark goes straight to buildItem because its drawable is the two-state list rather
        // than a single style-loaded icon.
        fun createItems(context: Context, articleStyle: String): List<ToolbarItem> {
            return listOf(
                createItem(
                    context,
                    R.id.article_detail_bottom_toolbar_share,
                    R.string.article_bottom_toolbar_share_text,
                    R.string.article_bottom_toolbar_share_content_desc,
                    R.string.article_bottom_toolbar_share_tooltip,
                    R.drawable.ic_bottom_toolbar_share,
                    articleStyle
                ),
                buildItem(
                    context,
                    R.id.article_detail_bottom_toolbar_bookmarks,
                    R.string.article_bottom_toolbar_bookmarks_text,
                    R.string.article_bottom_toolbar_bookmarks_content_desc,
                    R.string.article_bottom_toolbar_bookmarks_tooltip,
                    createBookmarkDrawable(context, articleStyle)
                ),
                createItem(
                    context,
                    R.id.article_detail_bottom_toolbar_comments,
                    R.string.article_bottom_toolbar_comments_text,
                    R.string.article_bottom_toolbar_comments_content_desc,
                    R.string.article_bottom_toolbar_comments_tooltip,
                    R.drawable.ic_bottom_toolbar_comment,
                    articleStyle
                ),
                createItem(
                    context,
                    R.id.article_detail_bottom_toolbar_text_resize,
                    R.string.article_bottom_toolbar_text_resize_text,
                    R.string.article_bottom_toolbar_text_resize_content_desc,
                    R.string.article_bottom_toolbar_text_resize_tooltip,
                    R.drawable.ic_bottom_toolbar_text_resize,
                    articleStyle
                )
            )
        }

        fun setBookmarkVisible(bottomToolbar: BottomToolbarView, isVisible: Boolean) {
            // This assumes the view holds createItems' list in order; with fewer than two children
            // getChildAt returns null and this throws.
            bottomToolbar.getChildAt(1).isVisible = isVisible
        }

        fun setCommentsVisible(bottomToolbar: BottomToolbarView, isVisible: Boolean) {
            bottomToolbar.getChildAt(2).isVisible = isVisible
        }

        // The activated flag is the state the bookmark StateListDrawable selects on, so this
        // switches between the bookmarked and unbookmarked icons.
        fun setBookmarkActivated(bottomToolbar: BottomToolbarView, isActivated: Boolean) {
            bottomToolbar.getChildAt(1).isActivated = isActivated
        }
    }

    /**
     * The label is nullable here, but createItemView requires it to be set.
     */
    class ToolbarItem(val id: Int,
                      val label: CharSequence?,
                      val contentDescription: CharSequence,
                      val tooltip: CharSequence,
                      val drawable: Drawable)
}
