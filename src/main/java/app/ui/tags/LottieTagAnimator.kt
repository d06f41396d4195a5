/*
 * Drives the looping Lottie animations for the tag and author screens and recolors their shapes
 * from Android color resources. Each public method first loads and starts the animation, then
 * resolves four colors and registers value callbacks on KeyPaths of the form layer, group, "Fill
 * 1". Numbered groups that share a color are expanded by addGroupColors, one callback per index.
 */
package app.ui.tags

import android.animation.ValueAnimator
import android.content.Context

import androidx.annotation.ColorRes
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.value.LottieValueCallback
import com.airbnb.lottie.model.KeyPath

object LottieTagAnimator {

    /**
     * Tag-screen mapping. The text color is used on outlines, ticks and some app-bar groups.
     * Status color goes on the new-tag and tag-list shapes, and the background colors go on the
     * banner and app-bar areas.
     */
    @Suppress("LongParameterList")
    fun applyTagColors(
        context: Context,
        @RawRes animationResource: Int,
        @ColorRes tagTextColorRes: Int,
        @ColorRes tagStatusColorRes: Int,
        @ColorRes tagBackGroundColorRes: Int,
        @ColorRes bannerBackGroundColorRes: Int,
        lottieView: LottieAnimationView
    ) {
        // Loading the animation comes first. The callbacks added after it target that animation's
        // layer names.
        setupLottieView(animationResource, lottieView)

        // ContextCompat resolves each resource against the context's theme into an ARGB int before
        // it is wrapped in a callback.
        val tagTextColor = ContextCompat.getColor(context, tagTextColorRes)
        val tagStatusColor = ContextCompat.getColor(context, tagStatusColorRes)
        val tagBackgroundColor = ContextCompat.getColor(context, tagBackGroundColorRes)
        val bannerBackgroundColor = ContextCompat.getColor(context, bannerBackGroundColorRes)

        // Apply specific colors to elements in the animation
        lottieView.addValueCallback(
            KeyPath("TagSelected Outlines", "**", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(tagTextColor)
        )
        // The "**" wildcard matches any depth of nested groups, so every "Fill 1" under the layer
        // is recolored.
        lottieView.addValueCallback(
            KeyPath("Tag Outlines", "**", "Fill 1"), LottieProperty.COLOR, LottieValueCallback(tagTextColor)
        )
        // The inclusive range 2..4 expands to "Group 2", "Group 3" and "Group 4" under "Tick
        // Outlines".
        addGroupColors(
            lottieView, "Tick Outlines", "Group", "Fill 1", 2..4, LottieProperty.COLOR,
            LottieValueCallback(tagTextColor)
        )
        // In "appbarstatusbartags Outlines", groups 1 and 16 take the text color, 2..15 the banner
        // color and 17 the tag background. These are four separate paths, so the split depends on
        // these exact indices.
        lottieView.addValueCallback(
            KeyPath("appbarstatusbartags Outlines", "Group 1", "Fill 1"), LottieProperty.COLOR,
            LottieValueCallback(tagTextColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbartags Outlines", "Group 16", "Fill 1"), LottieProperty.COLOR,
            LottieValueCallback(tagTextColor)
        )
        addGroupColors(
            lottieView, "appbarstatusbartags Outlines", "Group", "Fill 1", 2..15, LottieProperty.COLOR,
            LottieValueCallback(bannerBackgroundColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbartags Outlines", "Group 17", "Fill 1"), LottieProperty.COLOR,
            LottieValueCallback(tagBackgroundColor)
        )
        // In "appbarstatusbar Outlines", groups 1..18 take the banner color, group 19 the text
        // color and group 20 the tag background.
        addGroupColors(
            lottieView, "appbarstatusbar Outlines", "Group", "Fill 1", 1..18, LottieProperty.COLOR,
            LottieValueCallback(bannerBackgroundColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 19", "Fill 1"), LottieProperty.COLOR,
            LottieValueCallback(tagTextColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 20", "Fill 1"), LottieProperty.COLOR,
            LottieValueCallback(tagBackgroundColor)
        )
        lottieView.addValueCallback(
            KeyPath("Plus Outlines", "Group 1", "Fill 1"), LottieProperty.COLOR,
            LottieValueCallback(bannerBackgroundColor)
        )
        // Status color covers groups 3..12 of "NewTag Outlines" and 9..55 of "TagList Outlines",
        // which is 10 and 47 paths.
        addGroupColors(
            lottieView, "NewTag Outlines", "Group", "Fill 1", 3..12, LottieProperty.COLOR,
            LottieValueCallback(tagStatusColor)
        )
        addGroupColors(
            lottieView, "TagList Outlines", "Group", "Fill 1", 9..55, LottieProperty.COLOR,
            LottieValueCallback(tagStatusColor)
        )
    }

    /**
     * Author-screen counterpart of applyTagColors, with its own layer names and the same
     * load-then-recolor order.
     */
    @Suppress("LongParameterList")
    fun applyAuthorColors(
        context: Context,
        @RawRes animationResource: Int,
        @ColorRes authorNameTextColorRes: Int,
        @ColorRes authorListTextColorRes: Int,
        @ColorRes authorListStatusColorRes: Int,
        @ColorRes authorListBackGroundColorRes: Int,
        lottieView: LottieAnimationView
    ) {
        setupLottieView(animationResource, lottieView)

        val authorNameTextColor = ContextCompat.getColor(context, authorNameTextColorRes)
        val authorListTextColor = ContextCompat.getColor(context, authorListTextColorRes)
        val authorListStatusColor = ContextCompat.getColor(context, authorListStatusColorRes)
        val authorListBackGroundColor = ContextCompat.getColor(context, authorListBackGroundColorRes)

        // Apply specific colors to elements in the animation
        lottieView.addValueCallback(
            KeyPath("AuthorNameTapped Outlines", "**", "Fill 1"), LottieProperty.COLOR,
            LottieValueCallback(authorNameTextColor)
        )
        lottieView.addValueCallback(
            KeyPath("followButton Outlines", "**", "Fill 1"), LottieProperty.COLOR,
            LottieValueCallback(authorNameTextColor)
        )
        lottieView.addValueCallback(
            KeyPath("Tag Outlines", "**", "Fill 1"), LottieProperty.COLOR,
            LottieValueCallback(authorNameTextColor)
        )
        // The app bar is split around two name-colored groups: 2..9 and 11..19 take the list
        // background, 1 and 10 the name text color, and 20 the status color.
        addGroupColors(
            lottieView, "appbarstatusbar Outlines", "Group", "Fill 1", 2..9, LottieProperty.COLOR,
            LottieValueCallback(authorListBackGroundColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 1", "Fill 1"), LottieProperty.COLOR,
            LottieValueCallback(authorNameTextColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 10", "Fill 1"), LottieProperty.COLOR,
            LottieValueCallback(authorNameTextColor)
        )
        addGroupColors(
            lottieView, "appbarstatusbar Outlines", "Group", "Fill 1", 11..19, LottieProperty.COLOR,
            LottieValueCallback(authorListBackGroundColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 20", "Fill 1"), LottieProperty.COLOR,
            LottieValueCallback(authorListStatusColor)
        )
        // The ranges 3..12, 5..37 and 13..23 register 10, 33 and 11 callbacks.
        addGroupColors(
            lottieView, "AuthorName Outlines", "Group", "Fill 1", 3..12, LottieProperty.COLOR,
            LottieValueCallback(authorNameTextColor)
        )
        addGroupColors(
            lottieView, "AuthorList Outlines", "Group", "Fill 1", 5..37, LottieProperty.COLOR,
            LottieValueCallback(authorListTextColor)
        )
        addGroupColors(
            lottieView, "NewAuthor Outlines", "Group", "Fill 1", 13..23, LottieProperty.COLOR,
            LottieValueCallback(authorListTextColor)
        )
    }

    /**
     * Loads the raw resource and starts playback. The repeat settings make it loop from the first
     * frame without end.
     */
    private fun setupLottieView(animationResource: Int, lottieView: LottieAnimationView) {
        lottieView.setAnimation(animationResource)
        lottieView.playAnimation()
        lottieView.repeatMode = ValueAnimator.RESTART
        lottieView.repeatCount = ValueAnimator.INFINITE
    }

    // Applies the callback to the numbered groups "<groupName> <index>" of a layer.
    @Suppress("LongParameterList")
    private fun addGroupColors(
        lottieView: LottieAnimationView,
        layerName: String,
        groupName: String,
        fillName: String,
        groups: IntRange,
        property: Int,
        callback: LottieValueCallback<Any>
    ) {
        // The range is inclusive, so an empty range registers nothing. The one callback object is
        // shared by every path built here, and groupName is trimmed so the key reads "Group 7"
        // with exactly one space.
        for (index in groups) {
            lottieView.addValueCallback(KeyPath(layerName, "${groupName.trim()} $index", fillName), property, callback)
        }
    }
}
