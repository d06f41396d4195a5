/*
 * Binds the topic_detail layout in two steps: inflate inflates it with no parent, and bind casts
 * the root to a CoordinatorLayout. The constructor then looks up each child once by id and keeps
 * it in a final field. The new-articles button is wrapped in its own nested binding. Because
 * inflate attaches nothing, the caller adds getRoot() to its window or container.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import com.jaltevio.renfrewshirelive.R;

/** The views of topic_detail: toolbar, topic list container, new-articles button and mini player. */
public final class TopicDetailBinding {
    private final CoordinatorLayout rootView;

    public final CoordinatorLayout clTopicDetail;

    public final AppBarLayout ablTopicDetail;

    public final Toolbar tbTopicDetail;

    public final NewArticlesButtonBinding btnTopicNewArticles;

    public final MaterialCardView mcvPodcastsMiniPlayer;

    private TopicDetailBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        // clTopicDetail is the root object itself, not a second lookup, because the layout's root
        // is the coordinator.
        this.clTopicDetail = rootView;
        this.ablTopicDetail = rootView.findViewById(R.id.ablTopicDetail);
        this.tbTopicDetail = rootView.findViewById(R.id.tbTopicDetail);
        // The found view goes straight into a constructor that takes a MaterialButton, so the view
        // with this id must be a MaterialButton.
        this.btnTopicNewArticles = new NewArticlesButtonBinding(rootView.findViewById(R.id.btnTopicNewArticles));
        this.mcvPodcastsMiniPlayer = rootView.findViewById(R.id.mcvPodcastsMiniPlayer);
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static TopicDetailBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the view detached.
        return bind(inflater.inflate(R.layout.topic_detail, null, false));
    }

    public static TopicDetailBinding bind(View rootView) {
        // Throws ClassCastException when the given view is not a CoordinatorLayout.
        return new TopicDetailBinding((CoordinatorLayout) rootView);
    }

    /** The new-articles button. */
    public static final class NewArticlesButtonBinding {
        public final MaterialButton btnTopicNewArticles;

        NewArticlesButtonBinding(MaterialButton btnTopicNewArticles) {
            this.btnTopicNewArticles = btnTopicNewArticles;
        }
    }
}
