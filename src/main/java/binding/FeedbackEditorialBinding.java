/*
 * Binds the editorial feedback card: bind requires one button, throwing NullPointerException with
 * its resource name when absent, and returns a holder for it.
 */
package binding;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import settings.IdRes;

import viewbind.BindingRoot;
import viewbind.ChildViews;

public final class FeedbackEditorialBinding implements BindingRoot {
    public final MaterialButton editorialButton;

    private FeedbackEditorialBinding(MaterialCardView rootView,
            MaterialButton editorialButton) {
        this.editorialButton = editorialButton;
    }

    public static FeedbackEditorialBinding bind(View rootView) {
        int id = IdRes.btnFeedbackEditorial;
        MaterialButton editorialButton = (MaterialButton) ChildViews.find(rootView, id);
        if (editorialButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Only a MaterialCardView root passes this cast, which follows the successful button
        // lookup.
        return new FeedbackEditorialBinding((MaterialCardView) rootView, editorialButton);
    }

}
