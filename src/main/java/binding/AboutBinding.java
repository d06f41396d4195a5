/*
 * Binds the about section of a layout: bind looks up five buttons and one text view by ID in a
 * fixed order and returns a holder exposing them, failing on the first view not found. The root
 * view must be a LinearLayout.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import settings.IdRes;

import viewbind.BindingRoot;
import viewbind.ChildViews;

public final class AboutBinding implements BindingRoot {
    public final MaterialButton contactUsButton;

    public final MaterialButton privacyPolicyButton;

    public final MaterialButton shareButton;

    public final MaterialButton termsButton;

    public final MaterialButton versionButton;

    public final TextView versionText;

    private AboutBinding(LinearLayout rootView, MaterialButton contactUsButton,
            MaterialButton privacyPolicyButton, MaterialButton shareButton,
            MaterialButton termsButton, MaterialButton versionButton,
            LinearLayout layout, TextView versionText) {
        this.contactUsButton = contactUsButton;
        this.privacyPolicyButton = privacyPolicyButton;
        this.shareButton = shareButton;
        this.termsButton = termsButton;
        this.versionButton = versionButton;
        this.versionText = versionText;
    }

    public static AboutBinding bind(View rootView) {
        // id always holds the ID of the latest lookup, so the exception at the end names whichever
        // view was missing first; for example, a missing share button leaves id at IdRes.btnShare.
        int id = IdRes.btnContactUs;
        MaterialButton contactUsButton = (MaterialButton) ChildViews.find(rootView, id);
        if (contactUsButton != null) {
            id = IdRes.btnPrivacyPolicy;
            MaterialButton privacyPolicyButton = (MaterialButton) ChildViews.find(rootView, id);
            if (privacyPolicyButton != null) {
                id = IdRes.btnShare;
                MaterialButton shareButton = (MaterialButton) ChildViews.find(rootView, id);
                if (shareButton != null) {
                    id = IdRes.btnTermsAndConditions;
                    MaterialButton termsButton = (MaterialButton) ChildViews.find(rootView, id);
                    if (termsButton != null) {
                        id = IdRes.btnVersion;
                        MaterialButton versionButton = (MaterialButton) ChildViews.find(rootView, id);
                        if (versionButton != null) {
                            // The root is cast only after all five buttons are found; a root that
                            // is not a LinearLayout throws ClassCastException here instead of the
                            // missing-view error.
                            LinearLayout layout = (LinearLayout) rootView;
                            id = IdRes.tvVersion;
                            TextView versionText = (TextView) ChildViews.find(rootView, id);
                            if (versionText != null) {
                                return new AboutBinding(layout, contactUsButton, privacyPolicyButton, shareButton, termsButton, versionButton, layout, versionText);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
