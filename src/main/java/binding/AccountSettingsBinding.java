/*
 * Binds the account settings section: bind finds four buttons and a notifications switch by ID, in
 * order, and returns a holder of them, throwing as soon as one is absent. The root view must be a
 * LinearLayout.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;

import settings.IdRes;

import viewbind.BindingRoot;
import viewbind.ChildViews;

public final class AccountSettingsBinding implements BindingRoot {
    public final MaterialButton darkModeButton;

    public final MaterialButton myDetailsButton;

    public final MaterialButton myPrivacyButton;

    public final MaterialButton notificationsButton;

    public final SwitchCompat notificationsSwitch;

    private AccountSettingsBinding(LinearLayout rootView,
            MaterialButton darkModeButton,
            MaterialButton myDetailsButton, MaterialButton myPrivacyButton,
            MaterialButton notificationsButton, LinearLayout layout,
            SwitchCompat notificationsSwitch) {
        this.darkModeButton = darkModeButton;
        this.myDetailsButton = myDetailsButton;
        this.myPrivacyButton = myPrivacyButton;
        this.notificationsButton = notificationsButton;
        this.notificationsSwitch = notificationsSwitch;
    }

    public static AccountSettingsBinding bind(View rootView) {
        // id is reassigned before each lookup so the final exception can name the first missing
        // view; if btnMyPrivacy is absent, the message names that ID and later views are never
        // looked up.
        int id = IdRes.btnDarkMode;
        MaterialButton darkModeButton = (MaterialButton) ChildViews.find(rootView, id);
        if (darkModeButton != null) {
            id = IdRes.btnMyDetails;
            MaterialButton myDetailsButton = (MaterialButton) ChildViews.find(rootView, id);
            if (myDetailsButton != null) {
                id = IdRes.btnMyPrivacy;
                MaterialButton myPrivacyButton = (MaterialButton) ChildViews.find(rootView, id);
                if (myPrivacyButton != null) {
                    id = IdRes.btnNotifications;
                    MaterialButton notificationsButton = (MaterialButton) ChildViews.find(rootView, id);
                    if (notificationsButton != null) {
                        // Casting here, after the buttons but before the switch lookup, means a
                        // wrong root type raises ClassCastException even when the switch is also
                        // missing.
                        LinearLayout layout = (LinearLayout) rootView;
                        id = IdRes.switchNotifications;
                        // A view with this ID that is not a SwitchCompat fails the cast rather
                        // than returning null.
                        SwitchCompat notificationsSwitch = (SwitchCompat) ChildViews.find(rootView, id);
                        if (notificationsSwitch != null) {
                            return new AccountSettingsBinding(layout, darkModeButton, myDetailsButton, myPrivacyButton, notificationsButton, layout, notificationsSwitch);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
