package com.solrodor.news.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.jaltevio.renfrewshirelive.R;

/** The authors follow dialog (layout dialog_authors_follow): the author rows and the close button. */
public final class DialogAuthorsFollowBinding {
    public final LinearLayout authorsListContainer;
    public final View closeButton;

    private DialogAuthorsFollowBinding(View root) {
        authorsListContainer = root.findViewById(R.id.authors_list_container);
        closeButton = root.findViewById(R.id.close_button);
    }

    public static DialogAuthorsFollowBinding bind(View root) {
        return new DialogAuthorsFollowBinding(root);
    }
}
