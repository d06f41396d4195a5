package y9

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Base of the app's fragment pagers: one fragment per page, built on demand and kept as saved
 * state when off screen; only the current page is resumed.
 */
@Suppress("DEPRECATION")
abstract class FragmentPagerBase(fm: FragmentManager?) :
    FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
