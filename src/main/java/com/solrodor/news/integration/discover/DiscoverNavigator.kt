/*
 * Carries out the discover module's navigation requests by starting activities from the held
 * Activity, each with the same slide-in-from-right transition. Followed tags and followed authors
 * share FollowedContentActivity and differ only in the type passed to it.
 */
package com.solrodor.news.integration.discover

import android.app.Activity
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.jaltevio.discover.DiscoverNavigation
import com.jaltevio.renfrewshirelive.R
import discoverdata.TagItem

class DiscoverNavigator(private val activity: Activity) : DiscoverNavigation {

    override fun openTopic(topicKey: String, topicName: String) {
        with(activity) {

            startActivity(TopicDetailActivity.createIntent(this, topicKey, topicName))
            // overridePendingTransition comes right after startActivity so that the animation
            // applies to this launch.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        }
    }

    override fun openFollowedTags() {
        with(activity) {
            // The FollowedTag type makes FollowedContentActivity show the followed-tags list.
            startActivity(
                FollowedContentActivity
                    .createIntent(this, TagItem.Type.FollowedTag)
            )
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * Authors open as the FollowedTopic type, which FollowedContentActivity shows with
     * FollowedTopicsFragment.
     */
    override fun openFollowedAuthors() {
        with(activity) {
            startActivity(
                FollowedContentActivity
                    .createIntent(this, TagItem.Type.FollowedTopic))

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

}
