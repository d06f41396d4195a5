/*
 * Holds references to the views of fragment_bookmarks, looked up once by id in bind. The two
 * empty-state layouts stay uninflated ViewStubs. Inflating one replaces the stub in the view
 * hierarchy.
 */
package com.jaltevio.bookmarks.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.renfrewshirelive.R;

/** The views of fragment_bookmarks: the teaser list, the loading view and the two empty-state stubs. */
public final class FragmentBookmarksBinding {
    public final ViewGroup bookmarksListRoot;

    public final RecyclerView teaserList;

    public final View emptyView;

    public final ViewStub stubBookmarksEmptyLogged;

    public final ViewStub stubBookmarksEmptyNotLogged;

    private FragmentBookmarksBinding(ViewGroup bookmarksListRoot, RecyclerView teaserList, View emptyView,
            ViewStub stubBookmarksEmptyLogged, ViewStub stubBookmarksEmptyNotLogged) {
        this.bookmarksListRoot = bookmarksListRoot;
        this.teaserList = teaserList;
        this.emptyView = emptyView;
        this.stubBookmarksEmptyLogged = stubBookmarksEmptyLogged;
        this.stubBookmarksEmptyNotLogged = stubBookmarksEmptyNotLogged;
    }

    public static FragmentBookmarksBinding bind(View rootView) {
        // Casting the root throws ClassCastException if it is not a ViewGroup. An id missing from
        // the layout leaves its field null instead of failing.
        return new FragmentBookmarksBinding((ViewGroup) rootView,
                rootView.findViewById(R.id.teaser_list),
                rootView.findViewById(R.id.empty_view),
                rootView.findViewById(R.id.stub_bookmarks_empty_logged),
                rootView.findViewById(R.id.stub_bookmarks_empty_not_logged));
    }
}
