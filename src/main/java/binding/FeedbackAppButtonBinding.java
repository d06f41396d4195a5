/*
 * Binds the feedback app card: bind finds the single required button by ID and returns a holder
 * for it, or throws NullPointerException naming that ID's resource.
 */
package binding;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import settings.IdRes;

import viewbind.BindingRoot;
import viewbind.ChildViews;

public final class FeedbackAppButtonBinding implements BindingRoot {
    public final MaterialButton feedbackAppButton;

    private FeedbackAppButtonBinding(MaterialCardView rootView,
            MaterialButton feedbackAppButton) {
        this.feedbackAppButton = feedbackAppButton;
    }

    public static FeedbackAppButtonBinding bind(View rootView) {
        int id = IdRes.btnFeedbackApp;
        MaterialButton feedbackAppButton = (MaterialButton) ChildViews.find(rootView, id);
        if (feedbackAppButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The cast requires the root to be a MaterialCardView; it runs only after the button is
        // found.
        return new FeedbackAppButtonBinding((MaterialCardView) rootView, feedbackAppButton);
    }

}
