package viewbind;

import android.view.View;

/** View lookups for the hand-written bindings. */
public final class ChildViews {
    private ChildViews() {
    }

    /** The view with the given id inside root (root itself included), or null. */
    public static View find(View root, int id) {
        return root.findViewById(id);
    }
}
