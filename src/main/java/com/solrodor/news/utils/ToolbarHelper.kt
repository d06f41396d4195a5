/*
 * Sets up Toolbar widgets for ArticleHost activities and plain contexts. The status-bar setups
 * subscribe to StatusBarHeight on the main thread and pad the toolbar top once the height is
 * known. The activity setup also grows the toolbar height and makes it the support action bar with
 * back navigation. setupWithStatusBar can attach a NestedScrollViewBehavior whose callback shows
 * and hides the toolbar through ToolbarAnimator. configureToolbar applies the title, surface
 * background and primary-colour tint to the navigation and overflow icons.
 */
package com.solrodor.news.utils

import ae.StatusBarHeight
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import app.articledetail.ToolbarAnimator
import base.ArticleHost
import colors.ResourceColors
import com.jaltevio.renfrewshirelive.R
import theming.ThemedDrawables
import theming.ColorResolver

@Suppress("unused")
object ToolbarHelper {

    /**
     * Forwards the behaviour's expand and collapse events to ToolbarAnimator, so scrolling shows
     * or hides this toolbar.
     */
    class ToolbarBehaviorCallback(
        private val toolbar: Toolbar
    ) : NestedScrollViewBehavior.Callback {
        override fun onExpanded() {
            ToolbarAnimator.showToolbar(toolbar)
        }

        override fun onCollapsed() {
            ToolbarAnimator.hideToolbar(toolbar)
        }
    }

    /**
     * The cast requires the toolbar to sit directly in a CoordinatorLayout, otherwise it throws
     * ClassCastException.
     */
    @Suppress("UsePropertyAccessSyntax")
    private fun attachScrollBehavior(toolbar: Toolbar) {
        (toolbar.layoutParams as CoordinatorLayout.LayoutParams).setBehavior(
            NestedScrollViewBehavior<Toolbar>(ToolbarBehaviorCallback(toolbar))
        )
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun setupWithActivity(toolbar: Toolbar, activity: ArticleHost, activityTitle: String) {
        val schedulers = activity.getSchedulerProvider()
        val contentView =
            activity.findViewById<View>(android.R.id.content)

        // The padding is applied asynchronously when the height arrives on the main thread, while
        // configureToolbar below runs at once.
        StatusBarHeight.of(contentView)
            .observeOn(schedulers.mainThread())
            .subscribe { statusBarHeight ->

                with(toolbar) {
                    setPadding(0, statusBarHeight, 0, 0)
                    // The toolbar grows by the same amount as the top padding, so its content
                    // keeps its original height below the status bar.
                    layoutParams.height += statusBarHeight
                }
            }
        toolbar.configureToolbar(activity, activityTitle)

        with(activity) {
            setSupportActionBar(toolbar)
            // The navigation button runs the activity's back handling.
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun setupWithStatusBar(activity: ArticleHost, toolbar: Toolbar) {
        val schedulers = activity.getSchedulerProvider()
        val contentView = activity.findViewById<View>(android.R.id.content)
        StatusBarHeight.of(contentView)
            .observeOn(schedulers.mainThread())
            .subscribe { statusBarHeight ->
                toolbar.setPadding(0, statusBarHeight, 0, 0)
                // The scroll behaviour is attached only when the resource flag is true, and only
                // after the padding is set.
                val isToolbarNestedScrollingEnabled = contentView.resources.getBoolean(R.bool.isToolbarNestedScrollingEnabled)
                if (isToolbarNestedScrollingEnabled) {
                    attachScrollBehavior(toolbar)
                }
            }
        // The title is cleared, so only the navigation icon shows.
        toolbar.title = ""
        applyNavigationIcon(toolbar)
    }

    @JvmStatic
    fun setupDeveloperOptionsToolbar(toolbar: Toolbar, context: Context) {
        setupToolbar(toolbar, context, context.getString(R.string.developer_options_title))
    }

    @JvmStatic
    fun setupToolbar(toolbar: Toolbar, context: Context, title: String) {
        with(toolbar) {
            configureToolbar(context, title)
        }
    }

    private fun applyNavigationIcon(toolbar: View) {
        // Apply navigation icon
        val context = (toolbar as Toolbar).context
        // The back arrow is loaded themed with AppTheme rather than the activity's own theme.
        toolbar.navigationIcon = ThemedDrawables.getThemedDrawable(context, R.drawable.ic_arrow_back, R.style.AppTheme)
    }

    fun Toolbar.configureToolbar(context: Context, title: String) {
        this.title = title
        // The title colour is resolved from the colorOnBackground theme attribute of the given
        // context.
        setTitleTextColor(ColorResolver.resolve(context, R.attr.colorOnBackground))
        setTitleTextAppearance(context, R.style.TextAppearance_Toolbar_Title)

        setBackgroundColor(ResourceColors.getColor(context.resources, R.color.colorSurface, context.theme))

        val backArrow = ContextCompat.getDrawable(context, R.drawable.arrow_back)
        // SRC_IN keeps the arrow's shape and replaces its colour with colorPrimary. If the
        // drawable cannot be loaded, the existing navigation icon stays.
        backArrow?.let { drawable ->
            drawable.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN
            )
            navigationIcon = drawable
        }

        val overflow = overflowIcon
        // From API 29 a BlendModeColorFilter is used, and earlier versions use the deprecated
        // PorterDuff call. A toolbar without an overflow icon is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            overflow?.colorFilter =
                BlendModeColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), BlendMode.SRC_IN)
        } else {
            @Suppress("DEPRECATION")
            overflow?.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
        }

        setNavigationContentDescription(R.string.toolbar_navigation_content_desc)
    }
}
