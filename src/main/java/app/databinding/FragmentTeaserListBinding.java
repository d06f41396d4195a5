/*
 * Inflates fragment_teaser_list, or wraps an existing view of it, and exposes the list, its
 * pull-to-refresh layout and the error view, each found by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltevio.renfrewshirelive.R;
import com.jaltevio.sharedui.view.GeneralErrorView;

/** The views of fragment_teaser_list: the teaser list in its pull-to-refresh layout, over the error view. */
public final class FragmentTeaserListBinding {
    private final FrameLayout rootView;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final GeneralErrorView tacoView;

    private FragmentTeaserListBinding(FrameLayout rootView, RecyclerView recyclerView,
            SwipeRefreshLayout swipeRefreshLayout, GeneralErrorView tacoView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.tacoView = tacoView;
    }

    /**
     * The inflated FrameLayout, kept private behind this getter.
     */
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentTeaserListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated detached, so parent only lends its layout params. Attaching is done by
        // hand below, and parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_teaser_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The view must be the layout's FrameLayout root, or the cast fails; an id that is not found
     * leaves its field null.
     */
    public static FragmentTeaserListBinding bind(View rootView) {
        return new FragmentTeaserListBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.teaser_list_recycler),
                rootView.findViewById(R.id.teaser_list_swipe_refresh),
                rootView.findViewById(R.id.teaser_list_error));
    }
}
