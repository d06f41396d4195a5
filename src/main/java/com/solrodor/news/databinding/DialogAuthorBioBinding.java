/*
 * Looks up the author bio dialog's five views once from an inflated root and holds them in final
 * fields; callers pass that root to bind, then use the fields.
 */
package com.solrodor.news.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.renfrewshirelive.R;

/** The author bio dialog (layout dialog_author_bio). */
public final class DialogAuthorBioBinding {
    public final View authorHeader;
    public final ImageView authorImage;
    public final TextView authorName;
    public final TextView authorBio;
    public final Button followButton;

    /**
     * Each field is null if the root's subtree has no view with that id.
     */
    private DialogAuthorBioBinding(View root) {
        authorHeader = root.findViewById(R.id.author_header);
        authorImage = root.findViewById(R.id.author_image);
        authorName = root.findViewById(R.id.author_name);
        authorBio = root.findViewById(R.id.author_bio);
        followButton = root.findViewById(R.id.follow_button);
    }

    public static DialogAuthorBioBinding bind(View root) {
        return new DialogAuthorBioBinding(root);
    }
}
