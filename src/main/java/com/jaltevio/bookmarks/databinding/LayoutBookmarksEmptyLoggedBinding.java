package com.jaltevio.bookmarks.databinding;

import android.view.View;

/** The signed-in empty state of the bookmarks screen: a message, no views to reach. */
public final class LayoutBookmarksEmptyLoggedBinding {
    private LayoutBookmarksEmptyLoggedBinding() {
    }

    public static LayoutBookmarksEmptyLoggedBinding bind(View rootView) {
        return new LayoutBookmarksEmptyLoggedBinding();
    }
}
