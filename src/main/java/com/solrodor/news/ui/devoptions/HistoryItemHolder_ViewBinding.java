/*
 * Looks up the row's two text views and its remove button by id and type, and assigns them to the
 * holder. unbind clears the three fields, and calling it a second time throws because target is
 * already null.
 */
package com.solrodor.news.ui.devoptions;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevio.renfrewshirelive.R;

public class HistoryItemHolder_ViewBinding implements Unbinder {

    private HistoryItemHolder target;

    public HistoryItemHolder_ViewBinding(HistoryItemHolder target, View source) {
        this.target = target;

        // A missing id or a different view type fails here, with the quoted field name in the
        // message.
        target.urlTitleTextView = Utils.findRequiredViewAsType(source, R.id.history_item_url_ttle_TextView, "field 'urlTitleTextView'", TextView.class);
        target.urlTextView = Utils.findRequiredViewAsType(source, R.id.history_item_url_TextView, "field 'urlTextView'", TextView.class);
        target.removeButton = Utils.findRequiredViewAsType(source, R.id.history_item_remove_Button, "field 'removeButton'", ImageButton.class);
    }

    @Override
    public void unbind() {
        HistoryItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.urlTitleTextView = null;
        target.urlTextView = null;
        target.removeButton = null;
    }
}
