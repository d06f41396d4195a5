package bookmarksui;

import app.bookmarks.BookmarksFragment;

/**
 * The fragment component implements this for BookmarksFragment's base to inject it.
 */
public interface BookmarksFragmentInjector {
    void injectBookmarksFragment(BookmarksFragment fragment);
}
