/*
 * Binds the commenting feedback card: bind looks up two buttons and a feedback text view in order,
 * all required, and returns a holder exposing the two buttons. The root must be a
 * MaterialCardView.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import settings.IdRes;

import viewbind.BindingRoot;
import viewbind.ChildViews;

public final class FeedbackCommentingBinding implements BindingRoot {
    public final MaterialButton commentingButton;

    public final MaterialButton commentingRulesButton;

    private FeedbackCommentingBinding(MaterialCardView rootView,
            MaterialButton commentingButton,
            MaterialButton commentingRulesButton, TextView feedbackText) {
        this.commentingButton = commentingButton;
        this.commentingRulesButton = commentingRulesButton;
    }

    public static FeedbackCommentingBinding bind(View rootView) {
        // id follows each lookup so the exception names the first absent view, for example
        // tvFeedbackText when both buttons exist but the text is missing.
        int id = IdRes.btnFeedbackCommenting;
        MaterialButton commentingButton = (MaterialButton) ChildViews.find(rootView, id);
        if (commentingButton != null) {
            id = IdRes.btnFeedbackCommentingRules;
            MaterialButton commentingRulesButton = (MaterialButton) ChildViews.find(rootView, id);
            if (commentingRulesButton != null) {
                id = IdRes.tvFeedbackText;
                TextView feedbackText = (TextView) ChildViews.find(rootView, id);
                if (feedbackText != null) {
                    // The MaterialCardView cast happens only once all three views are found.
                    return new FeedbackCommentingBinding((MaterialCardView) rootView, commentingButton, commentingRulesButton, feedbackText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
