package tags;

import discover.tags.FollowedTagsFragment;

/**
 * The fragment component implements this for FollowedTagsFragment's base to inject it.
 */
public interface TagsFragmentInjector {
    void injectFollowedTagsFragment(FollowedTagsFragment fragment);
}
