/*
 * Wraps a single view with no child lookups; bind rejects a null view with a NullPointerException
 * whose message is "rootView".
 */
package binding;

import android.view.View;

import viewbind.BindingRoot;

public final class RootViewBinding implements BindingRoot {
    private final View rootView;

    private RootViewBinding(View rootView) {
        this.rootView = rootView;
    }

    public static RootViewBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new RootViewBinding(rootView);
    }

}
