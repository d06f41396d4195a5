/*
 * Binds the feedback screen from its three included cards. bind finds each card's container by ID,
 * then delegates to that card's own bind, so one call validates every nested view. The root must
 * be a ScrollView.
 */
package binding;

import android.view.View;
import android.widget.ScrollView;

import settings.IdRes;

import viewbind.BindingRoot;
import viewbind.ChildViews;

public final class FeedbackFragmentBinding implements BindingRoot {
    public final FeedbackAppButtonBinding feedbackAppSection;

    public final FeedbackCommentingBinding commentingSection;

    public final FeedbackEditorialBinding editorialSection;

    private FeedbackFragmentBinding(ScrollView rootView,
            FeedbackAppButtonBinding feedbackAppSection,
            FeedbackCommentingBinding commentingSection,
            FeedbackEditorialBinding editorialSection) {
        this.feedbackAppSection = feedbackAppSection;
        this.commentingSection = commentingSection;
        this.editorialSection = editorialSection;
    }

    public static FeedbackFragmentBinding bind(View rootView) {
        int id = IdRes.feedback_app;
        View feedbackAppSection = ChildViews.find(rootView, id);
        if (feedbackAppSection != null) {
            // Each nested bind runs before the next container lookup, so a missing view inside
            // this card throws from FeedbackAppButtonBinding with that inner ID, before the
            // commenting card is checked.
            FeedbackAppButtonBinding feedbackAppButtonBinding = FeedbackAppButtonBinding.bind(feedbackAppSection);
            id = IdRes.feedback_commenting;
            View commentingSection = ChildViews.find(rootView, id);
            if (commentingSection != null) {
                FeedbackCommentingBinding feedbackCommentingBinding = FeedbackCommentingBinding.bind(commentingSection);
                id = IdRes.feedback_editorial;
                View editorialSection = ChildViews.find(rootView, id);
                if (editorialSection != null) {
                    FeedbackEditorialBinding feedbackEditorialBinding = FeedbackEditorialBinding.bind(editorialSection);
                    return new FeedbackFragmentBinding((ScrollView) rootView, feedbackAppButtonBinding, feedbackCommentingBinding, feedbackEditorialBinding);
                }
            }
        }
        // Reached only when a container itself is missing; failures inside a card throw from that
        // card's bind instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
