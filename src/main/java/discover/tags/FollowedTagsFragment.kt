/*
 * Adapts the shared tags screen for followed tags. It supplies the title, the empty-state text, a
 * fragment-scoped FollowedTagsViewModel and a recoloured empty-state Lottie animation.
 */
package discover.tags

import androidx.fragment.app.viewModels
import app.ui.tags.LottieTagAnimator
import com.airbnb.lottie.LottieAnimationView
import com.jaltevio.discover.ColorIds
import com.jaltevio.discover.RawIds
import com.jaltevio.discover.StringIds
import com.jaltevio.discover.velrafen.tags.FollowedTagsViewModel

class FollowedTagsFragment : TagsBaseFragment() {

    companion object FollowedTagsFragmentFactory {
        fun newInstance() = FollowedTagsFragment()
    }

    /**
     * viewModels scopes the model to this fragment and creates it lazily on first access through
     * viewModel.
     */
    private val followedTagsViewModel by viewModels<FollowedTagsViewModel>()

    override val title: String
        get() = getString(StringIds.discover_tags_title)

    override val emptyTextRes: Int
        get() = StringIds.discover_followed_tags_empty

    override val viewModel: FollowedTagsViewModel
        get() = followedTagsViewModel

    /**
     * Hands LottieTagAnimator the follow animation resource, four theme colour resources and the
     * target view for the empty state.
     */
    override fun showEmptyAnimation(lottieAnimationView: LottieAnimationView) {
        LottieTagAnimator.applyTagColors(
            requireContext(),
            RawIds.follow_a_tags,
            ColorIds.colorPrimaryVariant,
            ColorIds.colorPrimaryOnSurface,
            ColorIds.colorSurface,
            ColorIds.textColorSecondary,
            lottieAnimationView
        )
    }
}
