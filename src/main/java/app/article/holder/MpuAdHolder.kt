/*
 * Shows an MPU ad inside the row's card view. Each bind fetches the ad view from the fragment
 * scope's content cache. The ad is put into the card only when it is not already the card's last
 * child, so rebinding with the same view object leaves the card untouched. The title view is shown
 * or hidden once, at construction.
 */
package app.article.holder

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.renfrewshirelive.R
import mpu.create

class MpuAdHolder(itemView: View, showTitle: Boolean) : ArticleContentHolder(itemView) {

    private val mpuAdCardView: CardView = itemView.findViewById(R.id.mpu_ad_cardview)

    init {
        val mpuAdTitleView = itemView.findViewById<View>(R.id.mpu_ad_title)
        mpuAdTitleView.visibility = if (showTitle) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun loadAdView(content: Content): View {
        val adView = fragmentScope.adapterContentCache.create(
            3,
            content,
            itemView.context
        )

        return adView.view
    }

    private fun isLastChild(adView: View?): Boolean {
        if (adView == null) {
            return false
        }

        val childCount = mpuAdCardView.childCount
        // This is an identity check (===), so only the very same view object counts as already
        // shown.
        return childCount > 0 && mpuAdCardView.getChildAt(childCount - 1) === adView
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val adView = loadAdView(content)

        if (isLastChild(adView)) {
            return
        }

        replaceChildView(
            mpuAdCardView,
            adView
        )
    }

    companion object {

        private fun replaceChildView(
            adViewContainer: ViewGroup,
            adView: View
        ) {

            // The card keeps at most one child. Any earlier ad is removed, and the new ad is
            // detached from any other parent, because addView throws for a view that already has
            // one.
            if (adViewContainer.childCount > 0) {
                adViewContainer.removeAllViews()
            }

            (adView.parent as? ViewGroup)?.removeView(adView)
            adViewContainer.addView(adView)
        }
    }
}
