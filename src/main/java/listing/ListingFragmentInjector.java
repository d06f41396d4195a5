package listing;

import app.media.item.PodcastsListFragment;

/**
 * The fragment component implements this for the podcasts list of a podcast topic.
 */
public interface ListingFragmentInjector {
    void injectPodcastsListFragment(PodcastsListFragment fragment);
}
