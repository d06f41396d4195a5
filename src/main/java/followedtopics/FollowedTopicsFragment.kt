/*
 * The followed-authors list built on TagsBaseFragment. It supplies the base's view model,
 * empty-state text, empty animation and title. It also supplies its own injection, which the base
 * runs once on first attach. The view model comes from viewModels, so it is made through the
 * base's Hilt factory and scoped to this fragment.
 */
package followedtopics

import androidx.fragment.app.viewModels
import app.ui.tags.LottieTagAnimator
import app.velrafen.FollowedViewModel
import com.airbnb.lottie.LottieAnimationView
import com.jaltevio.discover.ColorIds
import com.jaltevio.discover.RawIds
import com.jaltevio.discover.velrafen.authors.FollowedAuthorsViewModel
import com.jaltevio.renfrewshirelive.R
import discover.tags.TagsBaseFragment
import following.FollowingFragmentInjector

/** The followed authors list. */
class FollowedTopicsFragment : TagsBaseFragment() {

    private val followedAuthorsViewModel by viewModels<FollowedAuthorsViewModel>()

    /**
     * The base reads this property; it hands back the authors view model, which is created on
     * first use.
     */
    override val viewModel: FollowedViewModel
        get() = followedAuthorsViewModel

    override val emptyTextRes: Int
        get() = R.string.discover_followed_authors_empty

    override val title: String
        get() = getString(R.string.discover_authors_title)

    /** The follow animation, in the theme's colors, as on the tags list. */
    override fun showEmptyAnimation(animation: LottieAnimationView) = LottieTagAnimator.applyTagColors(
        requireContext(),
        RawIds.follow_a_tags,
        ColorIds.colorPrimaryVariant,
        ColorIds.colorPrimaryOnSurface,
        ColorIds.colorSurface,
        ColorIds.textColorSecondary,
        animation
    )

    /**
     * Overrides the base default, which casts to the tags injector and casts this to
     * FollowedTagsFragment; that default cast would fail for this fragment.
     */
    override fun inject(component: Any) =
        (component as FollowingFragmentInjector).injectFollowedTopicsFragment(this)

    companion object {
        fun newInstance() = FollowedTopicsFragment()
    }
}
