package following;

import followedtopics.FollowedTopicsFragment;

/**
 * The fragment component implements this for FollowedTopicsFragment's base to inject it.
 */
public interface FollowingFragmentInjector {
    void injectFollowedTopicsFragment(FollowedTopicsFragment fragment);
}
