/*
 * One history row: it holds its title, URL and remove button, and forwards a tap on the row to
 * openHistoryItem and a tap on remove to removeHistoryItem. The URL and title passed are read back
 * from the text views at click time, so they are whatever the adapter last bound.
 */
package com.solrodor.news.ui.devoptions;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltevio.renfrewshirelive.R;

public class HistoryItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.history_item_url_ttle_TextView) TextView urlTitleTextView;
    @BindView(R.id.history_item_url_TextView) TextView urlTextView;
    @BindView(R.id.history_item_remove_Button) ImageButton removeButton;

    /**
     * Set on each bind and null until then; while it is null, taps do nothing.
     */
    HistoryAdapter.HistoryItemListener listener;

    public HistoryItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Both click listeners are set once and read the listener field at click time, so a rebind
        // only needs to replace that field.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openHistoryItem(getUrl(), getTitle());
                }
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.removeHistoryItem(getUrl(), getTitle());
                }
            }
        });

    }

    public String getUrl() {
        return urlTextView.getText().toString();
    }

    public String getTitle() {
        return urlTitleTextView.getText().toString();
    }

    public void setListener(HistoryAdapter.HistoryItemListener listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        urlTextView.setText(url);
    }

    public void setTitle(String title) {
        urlTitleTextView.setText(title);
    }
}
