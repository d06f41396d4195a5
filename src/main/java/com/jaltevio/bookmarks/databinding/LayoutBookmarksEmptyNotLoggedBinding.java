/*
 * Gives typed access to the one view of the signed-out layout, looked up once at bind time.
 */
package com.jaltevio.bookmarks.databinding;

import android.view.View;
import android.widget.Button;

import com.jaltevio.renfrewshirelive.R;

/** The signed-out state of the bookmarks screen: its sign-in button. */
public final class LayoutBookmarksEmptyNotLoggedBinding {
    public final Button loginButton;

    private LayoutBookmarksEmptyNotLoggedBinding(Button loginButton) {
        this.loginButton = loginButton;
    }

    public static LayoutBookmarksEmptyNotLoggedBinding bind(View rootView) {
        // loginButton is null if the layout has no login_button id.
        return new LayoutBookmarksEmptyNotLoggedBinding(rootView.findViewById(R.id.login_button));
    }
}
